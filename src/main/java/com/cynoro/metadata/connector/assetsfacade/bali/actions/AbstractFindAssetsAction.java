/*
 * Turns one page of composite assets, produced by a subclass's doExecute, into a page of transfer
 * objects of type T. execute calls doExecute once and converts each asset with Transforms. The
 * minimal flag chooses between the minimal and the full conversion, and a null or non-null key
 * chooses the keyless or keyed overload.
 */
package com.cynoro.metadata.connector.assetsfacade.bali.actions;

import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.Transforms;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.ChunkTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public abstract class AbstractFindAssetsAction<T extends MinimalAssetTO> {

	protected String key;
	private boolean minimal;
	protected List<Locale> locales;

	protected AbstractFindAssetsAction(String key, boolean minimal, List<Locale> locales) {
		this.key = key;
		this.minimal = minimal;
		this.locales = locales;
	}

	protected AbstractFindAssetsAction(boolean minimal, List<Locale> locales) {
		this.key = null;
		this.minimal = minimal;
		this.locales = locales;
	}

	/**
	 * The converted list keeps the input order. The more-results flag and the total count are
	 * copied from the source page unchanged, so only the element type differs from what doExecute
	 * returned.
	 */
	public ChunkTO<T> execute() throws InternalErrorException {

		ChunkTO<CompositeAssetTO> pageByPageChunkTO = doExecute();
		
		Collection<T> result = new ArrayList<T>();
		for(CompositeAssetTO assetTO : pageByPageChunkTO.getObjects()) {
			if (minimal) {
				if (key != null) {
					result.add((T) Transforms.transformMinimal(key, assetTO, locales));
				}
				else {
					result.add((T) Transforms.transformMinimal(assetTO, locales));
				}
			}
			else {
				if(key != null) {
					result.add((T) Transforms.transform(key, assetTO, locales));
				}
				else {
					result.add((T) Transforms.transform(assetTO, locales));
				}
			}
		}
		return new ChunkTO<T>(result, pageByPageChunkTO.getExistsMore(), pageByPageChunkTO.getCountTotal());
	}

	/**
	 * Subclasses run the actual search here; execute relies on the returned page and its
	 * getObjects collection.
	 */
	public abstract ChunkTO<CompositeAssetTO> doExecute() throws InternalErrorException;
	
	
}
