/* Stand-in for the BOJI boxcoder's client API, which can't be had: the configuration of one output. */
package com.cynoro.boji;

/**
 * Where an output of a source is sent.
 */
public abstract class OutputConfiguration {
}
