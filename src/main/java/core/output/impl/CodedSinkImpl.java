/*
 * Keeps the stream, the buffering choice and the options in final fields fixed at construction.
 */
package core.output.impl;

import core.Options;
import core.output.Sink;

import java.io.OutputStream;

/**
 * A Sink over an OutputStream.
 */
public class CodedSinkImpl implements Sink {
	private final OutputStream output;
	private final boolean buffered;
	private final Options options;

	public CodedSinkImpl(OutputStream output, boolean buffered, Options options) {
		this.output = output;
		this.buffered = buffered;
		this.options = options;
	}
}
