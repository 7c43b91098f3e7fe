/*
 * Checks the nested Punto class with two JUnit tests. Each test reads puntosTotales first, runs
 * its checks while carrying a single AssertionError along, and calls puntos(antes) before
 * rethrowing that error; an @AfterClass hook then calls ResultsRenderer.
 */
import org.junit.AfterClass;
import org.junit.Test;

import edu.upc.ac.corrector.AccreditedSuperClassForTests;
import edu.upc.poo.correccion.ResultsRenderer;

/** A grading test class of an exercise collection, checking the small class Punto below. */
public class PuntoTest extends AccreditedSuperClassForTests {

    public static class Punto {
        private double x;
        private String nombre;

        public Punto(double x, String nombre) {
            this.x = x;
            this.nombre = nombre;
        }

        public String getNombre() { return nombre; }
        public void setNombre(String nombre) { this.nombre = nombre; }
    }

    @Test
    public void constructor() {
        double antes = puntosTotales;
        Punto p = new Punto(2.5, "A");
        checkAttributeAfterConstructor(p, "nombre", "A", 1.0, 0.25, 0.75, 1);
        AssertionError error = checkFieldValueAsDouble(p, "x", 2.5, 1.0, null);
        error = toThrow(error, sAssertEquals("A", p.getNombre(), 0.5, "getNombre() debe devolver el nombre"));
        // Called before throwIfAnError, so it runs whether or not error holds a failure.
        puntos(antes);
        throwIfAnError(error);
    }

    @Test
    public void setter() {
        double antes = puntosTotales;
        Punto p = new Punto(0, "A");
        // The constructor sets "A" and the setter writes "B", so an unchanged name shows up when
        // getNombre is then checked for "B"; these two steps must stay in this order.
        AssertionError error = testSetMethod(p, Punto.class, "setNombre", "B", String.class, "nombre");
        error = toThrow(error, testGetMethod(p, Punto.class, "getNombre", "B"));
        puntos(antes);
        throwIfAnError(error);
    }

    @AfterClass
    public static void informe() {
        ResultsRenderer.treatErrorsAndExceptions();
    }
}
