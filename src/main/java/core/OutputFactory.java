/*
 * Creates a Sink over an OutputStream as a CodedSinkImpl with false passed as its flag; the
 * one-argument form uses new Options().
 */
package core;

import core.output.Sink;
import core.output.impl.CodedSinkImpl;

import java.io.OutputStream;

public abstract class OutputFactory {
	public static Sink createSink(OutputStream output) {
		return createSink(output, new Options());
	}

	public static Sink createSink(OutputStream output, Options options) {
		return new CodedSinkImpl(output, false, options);
	}

	public static String getVersion() {
		return "2.6.3";
	}
}
