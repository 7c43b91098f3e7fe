/*
 * Prints a summary, in Spanish, of the errors and exceptions that SuperClassForTests has recorded.
 * treatErrorsAndExceptions checks errors and exceptions separately and prints a warning banner for
 * each one found. It then hands off to showErrors or showExceptions, which walk the grouped maps
 * and print each group key followed by its items.
 */
package edu.upc.poo.correccion;

import edu.upc.ac.corrector.SuperClassForTests;

public class ResultsRenderer{
    
    /**
     * Returns true if errors, exceptions or both were found, and a single call can print both
     * sections.
     */
    public static boolean treatErrorsAndExceptions(){
        boolean found = false;

        if (SuperClassForTests.areThereErrors()){
            found = true;
            System.out.println("\nATENCIÓN: ha habido algún error. " +
                "\nLos detalles de en que caso se lanzan los encontrarás más " +
                "\narriba, en el informe detallado de las comprobaciones " +
                "\nrealizadas. A continuación se relacionan todos los " +
                "\nerrores uno tras otro.\n");
            showErrors();
        }

        if (SuperClassForTests.wereExceptionsThrownByTestedCode()){
            found = true;
            System.out.println("\nATENCIÓN: tu código ha lanzado alguna excepción. " +
                "\nLos detalles de las comprobaciones que las han lanzado las " +
                "\nencontrarás más arriba, en el informe detallado de las " +
                "\ncomprobaciones realizadas. A continuación se relacionan " +
                "\ntodas las excepciones lanzadas.\n");
            showExceptions();
        }
        
        return found;
    }
    
    protected static void showExceptions(){
        SuperClassForTests.getThrownExceptions().entrySet().stream()
        .flatMap(entry ->{
            System.out.println("\n\t" + entry.getKey());
            return entry.getValue().stream();
        })
        .forEach(s -> System.out.println("\n\t" + s));
    }
    
    protected static void showErrors(){
        SuperClassForTests.getErrorsByClass().entrySet().stream()
        .flatMap(entry ->{
            System.out.println("\t" + entry.getKey());
            return entry.getValue().stream();
        })
        .forEach(e ->   {
            // If the text has no space, indexOf gives -1, so substring(0) prints the whole string.
            String s = e.toString();
            // Skip everything up to the first space of the error's text
            System.out.println("\t\t" + s.substring(s.indexOf(' ') + 1));
        });
    }
    
    
}
