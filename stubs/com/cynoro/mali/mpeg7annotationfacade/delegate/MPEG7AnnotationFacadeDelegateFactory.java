/* Stand-in for the MALI annotation server's client API, which can't be had: makes clients of the in-process MaliServer. */
package com.cynoro.mali.mpeg7annotationfacade.delegate;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotationfacade.configuration.MPEG7AnnotationFacadeState;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;

/**
 * Gives a client of the server at the state's server:port.
 */
public final class MPEG7AnnotationFacadeDelegateFactory {

	private MPEG7AnnotationFacadeDelegateFactory() {
	}

	public static MPEG7AnnotationFacadeDelegate getDelegate(MPEG7AnnotationFacadeState state) {
		return new ServerDelegate(state.getServer(), state.getPort());
	}

	/**
	 * Finds its server at each call, so the server may be started after the client is made.
	 */
	private static class ServerDelegate implements MPEG7AnnotationFacadeDelegate {

		private String server;
		private int port;

		ServerDelegate(String server, int port) {
			this.server = server;
			this.port = port;
		}

		@Override
		public MPEG7Annotation findAnnotations(String assetId) throws InstanceNotFoundException, InternalErrorException {
			return MaliServer.reach(server, port).findAnnotations(assetId);
		}

		@Override
		public Collection<MAUIAsset> findMAUIAssets(String keywords) throws InternalErrorException {
			return MaliServer.reach(server, port).findMAUIAssets(keywords);
		}
	}
}
