/*
 * Backend choices that ChannelsFacadeDelegateFactory reads when it builds delegates.
 */
package com.cynoro.metadata.connector.channelsfacade.delegate;

public enum ChannelsFacadeDelegateType
{
	COUCH_DB,
    BALI,
}
