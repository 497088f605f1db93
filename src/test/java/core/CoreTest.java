/*
 * Checks that OutputFactory.createSink over a stream gives a CodedSinkImpl and that getVersion
 * reports the version string asserted here.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import core.output.Sink;
import core.output.impl.CodedSinkImpl;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class CoreTest {

    @Test
    public void factoryMakesASinkAndKnowsItsVersion() {
        Sink sink = OutputFactory.createSink(new ByteArrayOutputStream());
        assertTrue(sink instanceof CodedSinkImpl);
        assertEquals("2.6.3", OutputFactory.getVersion());
    }
}
