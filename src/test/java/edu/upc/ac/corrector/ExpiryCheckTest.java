package edu.upc.ac.corrector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import edu.upc.poo.correccion.ResultsRenderer;

/**
 * SuperClassForTests.notAfter() refuses every use on or after 2024-09-01. The first use in the
 * JVM fails with ExceptionInInitializerError, later ones with NoClassDefFoundError, so each test
 * passes whichever runs first.
 */
public class ExpiryCheckTest {

    private static final String EXPIRED = "Este código ya no puede usarse más: el cuatrimestre ha terminado";

    /** A grading test class of an exercise collection, as the library's users write them. */
    public static class GradingTest extends AccreditedSuperClassForTests {
    }

    @Test
    public void gradingTestClassCannotBeCreatedAndPrintsNoCredits() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new GradingTest();
            fail("a grading test class was created after the expiry date");
        } catch (LinkageError e) {
            assertRefused(e);
        } finally {
            System.setOut(out);
        }
        assertEquals("nothing, credits banner included, is printed", "", printed.toString());
    }

    @Test
    public void closingReportIsRefused() {
        try {
            ResultsRenderer.treatErrorsAndExceptions();
            fail("the closing report ran after the expiry date");
        } catch (LinkageError e) {
            assertRefused(e);
        }
    }

    private static void assertRefused(LinkageError e) {
        // First use: the cause is the RuntimeException itself. Later uses on JDK 17: the cause is
        // an ExceptionInInitializerError whose message quotes it.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t.getMessage() != null && t.getMessage().contains(EXPIRED)) return;
        }
        throw new AssertionError("the error does not carry the expiry message", e);
    }
}
