/*
 * Subclass of SuperClassForTests that adds only a static initializer, which prints a fixed banner
 * once, when the class is first initialized.
 */
package edu.upc.ac.corrector;

public class AccreditedSuperClassForTests extends  SuperClassForTests{
	
	static {
		// Runs after the superclass's static initializer, so the banner prints only if that
		// class's date check has not thrown.
		showCredits();
	}
	
   static public void showCredits() {
        System.out.println(
                "************************************************************\n" +
                "* Esta clase ha sido desarrollada por Lucia Fernandez Vela.*\n" +
                "* Se prohibe su utilización en todo programa distinto a la *\n" +
                "* colección de problemas con autocorrección generado por   *\n" +
                "* Lucia Fernandez Vela para la asignatura Programación     *\n" +
                "* Orientada a Objetos (POO) de la ETSETB, sin el permiso   *\n" +
                "* otorgado por escrito de Lucia Fernandez Vela.            *\n" +
                "************************************************************\n");
    }

}
