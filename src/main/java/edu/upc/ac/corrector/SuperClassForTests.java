/*
 * Base for grading JUnit test classes. The assertion wrappers check a condition and add points to
 * a shared running total when it holds. On failure they print, record and return an AssertionError
 * instead of throwing it. Reflection helpers walk the class hierarchy to find, read or write
 * fields, including private ones, and the checkXXX and testXXX methods combine these with the
 * wrappers to grade fields, getters, setters and constructors. Results live in static fields
 * shared by all subclasses: per-class maps of errors and exception reports, two flags and the
 * point totals, read through static accessors. Loading the class runs a date check that throws
 * once a fixed cutoff is reached.
 */
package edu.upc.ac.corrector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.Assert;

public abstract class SuperClassForTests {

    //***************************************************************************
    //* IMPORTANT ENVIRONMENT CONFIGURATION PARAMETERS ******************************
    //***************************************************************************
    private static boolean showPrints = true;

    
    static {
    	// Runs during class initialization, before any subclass initializer or constructor. Once
    	// the cutoff has passed it throws, so neither this class nor any subclass can be loaded
    	// and no test runs.
    	notAfter();
    }
	
    //***************************************************************************
    protected static boolean someError = false;
    /**
     * Only addAndShowThrownException sets this to true, and nothing here clears it, so it stays
     * true for the rest of the run.
     */
    protected static boolean someExceptionInTestedCode = false;
    /**
     * Keyed by the test class's simple name, with each list holding formatted exception reports.
     * It is created by the first constructor call, so it is null until then.
     */
    protected static Map<String, List<String>> thrownExceptions = null;
    /**
     * Recorded failures, keyed by the test class's simple name. Like thrownExceptions, it is
     * created on first construction.
     */
    protected static Map<String, List<AssertionError>> errorsByClass = null;
    /**
     * Points to the list for the class of the most recently constructed instance. addError appends
     * here, so after instances of two classes are built, both write into the last one's list.
     */
    protected static List<AssertionError> indErrors = null;
    
    /**
     * Per-instance alias of this class's entry in thrownExceptions, so reports added here also
     * appear in the shared map.
     */
    protected List<String> exceptionsList;

    /**
     * Set to 0 by every constructor; the method puntos reads its parameter, which hides this
     * field.
     */
    protected static double puntos;
    /**
     * Running total of points earned by passing checks across all instances. acumula adds to it,
     * and nothing here resets it.
     */
    protected static double puntosTotales;
    
    
    /**
     * Looks up this runtime class's simple name and reuses that name's error and exception lists,
     * creating and registering them on first use. Repeated instances of one test class therefore
     * append to the same lists.
     */
    public SuperClassForTests() {
    	if (errorsByClass==null) errorsByClass = new HashMap<String, List<AssertionError>>();
    	
		String myClassName = this.getClass().getSimpleName();
		
		indErrors = errorsByClass.get(myClassName);
		if (indErrors==null) {
			indErrors = new ArrayList<AssertionError>();
			errorsByClass.put(myClassName, indErrors);
		}
		if (thrownExceptions==null) thrownExceptions = new HashMap<String, List<String>>();

		exceptionsList = thrownExceptions.get(myClassName);
		if (exceptionsList==null) {
			exceptionsList = new ArrayList<String>();
			thrownExceptions.put(myClassName, exceptionsList);
		}
    	
    	puntos = 0;
    }

    /**
     * Uses the localized message first, then the plain one. When both are null it returns an empty
     * string, so callers never concatenate the word null.
     */
    private String tryToGetMessageFromAssertionError(AssertionError e) {
    	
    	String mssg =  e.getLocalizedMessage();
    	
    	if (mssg!=null) return mssg;
    	
    	mssg =  e.getMessage(); 
    	
    	if (mssg!=null) return mssg;
    	
    	return "";
    }
    
    //***************************************************************************
    //*assertXXX *****************************************************************
    //***************************************************************************
    
    public AssertionError sAssertTrue(boolean test, double pointsIfOK, String message) {
    	try {
    		Assert.assertTrue(test);
    		// no falla
    		acumula(pointsIfOK);
    		return null;
    	}catch (AssertionError e) {
    		String mssgFromE = tryToGetMessageFromAssertionError(e);
    		System.out.println("\t\t" + message + "; " + mssgFromE);
    		// si el test falla
    		AssertionError error = new AssertionError(message + "; " + mssgFromE);
    		addError(error);
    		return error;
    	}   
    }
    
    /**
     * Same pattern as sAssertTrue, but passes when test is false.
     */
    public AssertionError sAssertFalse(boolean test, double pointsIfOK, String message) {
    	try {
    		Assert.assertFalse(test);
    		// no falla
    		acumula(pointsIfOK);
    		return null;
    	}catch (AssertionError e) {
    		String mssgFromE = tryToGetMessageFromAssertionError(e);
    		System.out.println("\t\t" + message + "; " + mssgFromE);
    	    AssertionError error =  new AssertionError(message + "; " + mssgFromE);
    	    addError(error);
    	    return error;
    	}   
    }
    /**
     * Exact comparison of two ints.
     */
    public AssertionError sAssertEquals(int expected, int actual, double pointsIfOK, String message) {
    	try {
    		Assert.assertEquals(expected, actual);
    		// no falla
    		acumula(pointsIfOK);
    		return null;
    	}catch (AssertionError e) {
    		String mssgFromE = tryToGetMessageFromAssertionError(e);
    		System.out.println("\t\t" + message + "; " + mssgFromE);
    		// si el test falla
    		AssertionError error =  new AssertionError(message + "; " + mssgFromE);
    		addError(error);
    		return error;
    	} 
    }
       
    /**
     * Passes when the values differ by at most delta, e.g. 2.00005 against 2.0 with delta 1e-4.
     */
    public AssertionError sAssertEquals(double expected, double actual, double delta, double pointsIfOK, String message) {
    	try {
    		Assert.assertEquals(expected, actual, delta);
    		// no falla
    		acumula(pointsIfOK);
    		return null;
    	}catch (AssertionError e) {
    		String mssgFromE = tryToGetMessageFromAssertionError(e);
    		System.out.println("\t\t" + message + "; " + mssgFromE);
    		// si el test falla
    		AssertionError error =  new AssertionError(message + "; " + mssgFromE);
    		addError(error);
    		return error;
    	} 
    }
    
    /**
     * Compares with equals, so equal texts held in different objects pass, and so do two nulls.
     */
    public AssertionError sAssertEquals(String expected, String actual, double pointsIfOK, String message) {
    	try {
    		Assert.assertEquals(expected, actual);
    		// no falla
    		acumula(pointsIfOK);
    		return null;
    	}catch (AssertionError e) {
    		String mssgFromE = tryToGetMessageFromAssertionError(e);
    		System.out.println("\t\t" + message + "; " + mssgFromE);
    		// si el test falla
    		AssertionError error =  new AssertionError(message + "; " + mssgFromE);
    		addError(error);
    		return error;
    	} 
    }
    
    /**
     * Passes when expected equals actual or both are null. testGetMethod and testSetMethod pass
     * 0.0 as pointsIfOK, so their checks add no points.
     */
    public AssertionError sAssertEquals(Object expected, Object actual, double pointsIfOK, String message) {
    	try {
    		Assert.assertEquals(expected, actual);
    		// no falla
    		acumula(pointsIfOK);
    		return null;
    	}catch (AssertionError e) {
    		String mssgFromE = tryToGetMessageFromAssertionError(e);
    		System.out.println("\t\t" + message + "; " + mssgFromE);
    		// si el test falla
    		AssertionError error =  new AssertionError(message + "; " + mssgFromE);
            addError(error);
            return error;
    	}  
    }
    
    /**
     * Passes for any non-null reference.
     */
    public AssertionError sAssertNotNull(Object object, double pointsIfOK, String message) {
    	try {
    		Assert.assertNotNull(object);
    		// no falla
    		acumula(pointsIfOK);
    		return null;
    	}catch (AssertionError e) {
    		String mssgFromE = tryToGetMessageFromAssertionError(e);
    		System.out.println("\t\t" + message + "; " + mssgFromE);
    		// si el test falla
    		AssertionError error =  new AssertionError(message + "; " + mssgFromE);
    		addError(error);
    		return error;
    	} 
    }
    /**
     * Passes only for a null reference.
     */
    public AssertionError sAssertNull(Object object, double pointsIfOK, String message) {
    	try {
    		Assert.assertNull(object);
    		// no falla
    		acumula(pointsIfOK);
    		return null;
    	}catch (AssertionError e) {
    		String mssgFromE = tryToGetMessageFromAssertionError(e);
    		System.out.println("\t\t" + message + "; " + mssgFromE);
    		// si el test falla
    		AssertionError error =  new AssertionError(message + "; " + mssgFromE);
    		addError(error);
    		return error;
    	} 
    }
    
    /**
     * Returns e1 if it is non-null, otherwise e2, which may itself be null. It neither throws nor
     * records anything.
     */
    protected AssertionError toThrow(AssertionError e1, AssertionError e2) {
        if (e1 != null) return e1;
        else if(e2!=null) return e2;
        else return null;
    }
    
    //***************************************************************************
    public static double withMathRound(double value, int resolution) {
        double scale = Math.pow(10, resolution);
        return Math.round(value * scale) / scale;
    }

    //***************************************************************************
    protected boolean setPrivateField(Object targetObject, String fieldName, Object newValue) {
    	// Returns false when no field of that name exists in the class or its superclasses. It
    	// also returns false when set rejects the value, such as a String for an int field.
    	Optional<Field> optField =  getPrivateField(targetObject, fieldName);
    	
    	if (!optField.isPresent()) return false;
    	else {
    		Field privateField = optField.get();
    		// Make the field accessible (even if it's private)
    		privateField.setAccessible(true);
    		
    		// Now we can modify its value
    		try {
				privateField.set(targetObject, newValue);
				return true;
			} catch (IllegalArgumentException | IllegalAccessException e) {
				return false;
			}
    	}
    }
    
    /**
     * Starts at the object's runtime class and tries getDeclaredField at each level, moving to the
     * superclass on failure. This finds a field of any visibility, even one declared in an
     * ancestor. The field is made accessible before it is returned.
     */
    protected Optional<Field> getPrivateField(Object targetObject, String fieldName) {
    	boolean seguir = true;
    	Field privateField = null;
    	Class<?> clazz =  targetObject.getClass();

    	while (seguir) {
    		try {
    			// Get the Field object of the private field
    			privateField = clazz.getDeclaredField(fieldName);
    			seguir = false;
    			// Make the field accessible (even if it's private)
    			privateField.setAccessible(true);
    			return Optional.ofNullable(privateField);
    		}catch (NoSuchFieldException | SecurityException e) {
    			// getSuperclass of Object returns null, which ends the search with an empty
    			// result.
    			clazz =  clazz.getSuperclass();
    			if (clazz==null) return Optional.ofNullable(null);
    		}
    	}
    	return Optional.ofNullable(null);
    }
    
    /**
     * Performs the same hierarchy lookup as getPrivateField but returns the field's value. An
     * empty result means either that no such field exists or that the field holds null; callers
     * cannot tell these apart.
     */
    protected Optional<Object> getPrivateFieldValue(Object targetObject, String fieldName) {
    	boolean seguir = true;
    	Field privateField = null;
    	Class<?> clazz =  targetObject.getClass();

    	while (seguir) {
    		try {
    			// Get the Field object of the private field
    			privateField = clazz.getDeclaredField(fieldName);
    			seguir = false;
    		}catch (NoSuchFieldException | SecurityException e) {
				clazz =  clazz.getSuperclass();
				if (clazz==null) return Optional.ofNullable(null);
			}
    	}

    	if (privateField!=null) {
    		// Make the field accessible (even if it's private)
    		privateField.setAccessible(true);

    		// Now we can access its value
    		try {
    			// Field.get boxes primitive values, so an int field comes back as an Integer and a
    			// double field as a Double.
    			Object privateValue = privateField.get(targetObject);

    			return Optional.ofNullable(privateValue);

    		} catch (IllegalAccessException e) {
    			return Optional.ofNullable(null);
    		}
    	} else return Optional.ofNullable(null);
    }
    
    //***************************************************************************
    //*checkXXX ******************************************************************
    //***************************************************************************
    
    protected AssertionError checkPrivateFieldIsOfASpecificClass(Object object, String fieldName, Class<?> clazz, double pointsIfOK, AssertionError previousError) {
    	// The existence step earns no points. pointsIfOK is earned only when the declared type
    	// equals clazz exactly, so a field declared as ArrayList fails against List. Returns the
    	// error of the step that failed, or null.
    	AssertionError error;
    	
    	Optional<Field> optField =  getPrivateField(object, fieldName);
    	
    	error = sAssertTrue(optField.isPresent(), 0, "ERROR en el atributo '" + fieldName + "'."
    									+ " No existe. Debe declararse ese atributo con ese nombre");
    	
    	toThrow(error, previousError); // throw error/previous error if necessary!
    	    	
    	if (!optField.isPresent()) return error;
    	else{ // optField is present
    		// getLastNameComponent shortens the canonical name for the message, e.g.
    		// java.util.List becomes List.
    		error = sAssertTrue(optField.get().getType().equals(clazz), pointsIfOK, 
    									"ERROR en el atributo '" + fieldName + "'. "
    									+ "Debe declararse ese atributo como una referencia a la clase " 
    									+ this.getLastNameComponent(clazz.getCanonicalName()));

        	toThrow(error, previousError); // throw error/previous error if necessary!
        	
        	return error;
    	}
    }
    
    /**
     * Unlike the type check, mere existence earns pointsIfOK here. Returns the error when the
     * field is missing, otherwise null.
     */
    protected AssertionError checkPrivateFieldExists(Object object, String fieldName, double pointsIfOK, AssertionError previousError) {
    	AssertionError error;
    	
    	Optional<Field> optField =  getPrivateField(object, fieldName);
    	
    	error = sAssertTrue(optField.isPresent(), pointsIfOK, "ERROR en el atributo '" + fieldName + "'."
    									+ " No existe. Debe declararse ese atributo con ese nombre");
    	toThrow(error, previousError); // throw error/previous error if necessary!
    	    	
    	if (!optField.isPresent()) return error;
    	else return null;
    }
    
    /**
     * Splits pointsIfOK in halves: one half for the field holding a collection, one half for its
     * size. For example, with pointsIfOK 2 and expectedSize 3, a collection of 3 elements earns 1
     * + 1 points, and one of 2 elements earns 1 point and returns the size error.
     */
    protected AssertionError checkExistCollelctionAndHasNElements(Object object, String fieldName, int expectedSize, double pointsIfOK, AssertionError previousError) {
    	AssertionError error0 = null, error = null, error2 = null;

    	Optional<Object> optFieldValue =  getPrivateFieldValue(object, fieldName);
    	error0 = sAssertTrue(optFieldValue.isPresent(), 0, "ERROR en el atributo '" + fieldName + "'. No"
								+ " existe o no se ha podido recuperar su valor. "
								+ "Debe declararse ese atributo o revisar su declaración.");
    	error2 = toThrow(error0, previousError); // throw error/previous error if necessary!
    	    	
    	if (!optFieldValue.isPresent()) return error0;
    	else {
    		//optFieldValue.isPresent()==TRUE
    		Collection <?> collect = null;
    	
    		try {
    			// A value that is not a Collection makes this cast throw ClassCastException, which
    			// the catch below grades as a failure with no points.
    			collect = (Collection<?>) optFieldValue.get();
    			// A present Optional never holds null, so once the cast succeeds this check passes
    			// and awards the first half.
    			error0 = sAssertTrue(collect!=null, pointsIfOK*0.5, "ERROR en el atributo '" + fieldName + "'. No se ha creado.");
    			error2 = toThrow(error0, error2); // throw error/previous error if necessary!
    			
    		} catch (Exception e) {
    			error0 = sAssertTrue(false, 0, "ERROR en el atributo '" + fieldName + "'. No es ni una lista ni un conjunto");
    			error2 = toThrow(error0, error2); // throw error/previous error if necessary!
    		}
    		// The size is checked only when the value proved to be a collection.
    		if (error0==null) {
    			// la colección existe
    			error = sAssertTrue(collect.size()==expectedSize, pointsIfOK*0.5, "ERROR en el atributo '" 
    												+ fieldName + "'. No tiene " +  expectedSize + " elementos, sino " + collect.size());
    		    	error2 = toThrow(error, error2); // throw error/previous error if necessary!
    		}
    		
    		// Reports the type failure before the size failure, and returns null when both checks
    		// passed.
    		if (error0!=null) return error0;
    		else if (error!=null) return error;
    		else return null;
    	}
    }

    /**
     * Map counterpart of checkExistCollelctionAndHasNElements, with the same half-and-half split
     * between holding a map and having expectedSize entries.
     */
    protected AssertionError checkExistMapAndHasNEntries(Object object, String fieldName, int expectedSize, double pointsIfOK, AssertionError previousError) {
    	AssertionError error0 = null, error = null, error2 = null;

    	Optional<Object> optFieldValue =  getPrivateFieldValue(object, fieldName);
    	error0 = sAssertTrue(optFieldValue.isPresent(), 0, "ERROR en el atributo '" + fieldName + "'. No"
								+ " existe o no se ha podido recuperar su valor. "
								+ "Debe declararse ese atributo o revisar su declaración.");
    	error2 = toThrow(error0, previousError); // throw error/previous error if necessary!
    	    	
    	if (!optFieldValue.isPresent()) return error0;
    	else {
    		//optFieldValue.isPresent()==TRUE
    		Map<?, ?> map = null;
    	
    		try {
    			// A value that is not a Map throws ClassCastException here and is graded below
    			// with no points.
    			map = (Map<?, ?>) optFieldValue.get();
    			error0 = sAssertTrue(map!=null, pointsIfOK*0.5, "ERROR en el atributo '" + fieldName + "'. No se ha creado.");
    			error2 = toThrow(error0, error2); // throw error/previous error if necessary!
    			
    		} catch (Exception e) {
    			error0 = sAssertTrue(false, 0, "ERROR en el atributo '" + fieldName + "'. No es un mapa");
    			error2 = toThrow(error0, error2); // throw error/previous error if necessary!
    		}
    		if (error0==null) {
    			// el mapa existe
    			error = sAssertTrue(map.size()==expectedSize, pointsIfOK*0.5, "ERROR en el atributo '" 
    												+ fieldName + "'. No tiene " +  expectedSize + " elementos, sino " + map.size());
    		    	error2 = toThrow(error, error2); // throw error/previous error if necessary!
    		}
    		
    		if (error0!=null) return error0;
    		else if (error!=null) return error;
    		else return null;
    	}
    }

    /**
     * Passes whenever getPrivateFieldValue returns empty. That happens for a field holding null
     * and also when no field of that name exists.
     */
    protected AssertionError checkThatFieldValueIsNull(Object object, String fieldName, double pointsIfOK, AssertionError previousError) {
    	Optional<Object> optFieldValue =  getPrivateFieldValue(object, fieldName);
    	AssertionError error;
    	
    	error = sAssertTrue(!optFieldValue.isPresent(), pointsIfOK, "ERROR en el atributo '" + fieldName + "'."
    									+ " Su valor no es null ");
    	toThrow(error, previousError); // throw error/previous error if necessary!
    	    	
    	return error;
    }
    
    /**
     * The existence step earns nothing; pointsIfOK is earned when expectedValue.equals the stored
     * value. expectedValue must be non-null. A field holding null reads as empty, so it fails on
     * the existence step and never reaches equals.
     */
    protected AssertionError checkFieldValue(Object object, String fieldName, Object expectedValue, double pointsIfOK, AssertionError previousError) {
    	AssertionError error1, error2;
    	Optional<Object> optFieldValue =  getPrivateFieldValue(object, fieldName);
    	
    	error1 = sAssertTrue(optFieldValue.isPresent(), 0, "ERROR en el atributo '" + fieldName + "'."
    									+ " No existe o no se ha podido acceder a su valor. "
    									+ "Debe declararse ese atributo o revisar su declaración");
    	error1 = toThrow(error1, previousError); // throw error/previous error if necessary!
    	    	
    	if (!optFieldValue.isPresent()) return error1;
    	else{
    		Object attrValue = optFieldValue.get();
    	
    		error2 = sAssertTrue(expectedValue.equals(attrValue), pointsIfOK, "ERROR en el atributo '" + fieldName + "'. "
    														+ "Su valor no es " + expectedValue + ", sino " + attrValue);
        	error1 = toThrow(error1, error2); // throw error  if necessary!
        	    	
        	return error2;
    	}
    }
    
    /**
     * The stored value must be a boxed Double, which the cast unboxes. Any other type, an Integer
     * for instance, throws ClassCastException out to the caller. The comparison tolerance is 1e-4.
     */
    protected AssertionError checkFieldValueAsDouble(Object object, String fieldName, double expectedValue, double pointsIfOK, AssertionError previousError) {
    	AssertionError error1, error2;
    	Optional<Object> optFieldValue =  getPrivateFieldValue(object, fieldName);
    	
    	error1 = sAssertTrue(optFieldValue.isPresent(), 0, "ERROR en el atributo '" + fieldName + "'."
    									+ " No existe o no se ha podido acceder a su valor. "
    									+ "Debe declararse ese atributo o revisar su declaración");
    	error1 = toThrow(error1, previousError); // throw error/previous error if necessary!
    	    	
    	if (!optFieldValue.isPresent()) return error1;
    	else{
    		double attrValue = (double) optFieldValue.get();
    	
    		error2 = sAssertEquals(expectedValue, attrValue, 1e-4, pointsIfOK, "ERROR en el atributo '" + fieldName + "'. "
    														+ "Su valor no es " + expectedValue + ", sino " + attrValue);
        	error1 = toThrow(error1, error2); // throw error  if necessary!
        	    	
        	return error2;
    	}
    }
    
    /**
     * The field must hold a List, or the cast throws. Half of pointsIfOK is for the size and half
     * for the last element. That element must be the very object expectedLastValue, because ==
     * compares references, not contents.
     */
    protected AssertionError checkListHasNElementsAndCheckLastOne(Object object, String fieldName, int expectedSize, Object expectedLastValue, 
    												double pointsIfOK, AssertionError previousError) {
    	AssertionError error = null, error2 = null, error3 = null;

    	Optional<Object> optFieldValue =  getPrivateFieldValue(object, fieldName);
    	error = sAssertTrue(optFieldValue.isPresent(), 0, "ERROR en el atributo '" + fieldName + "'. No"
								+ " existe o no se ha podido recuperar su valor. "
								+ "Debe declararse ese atributo o revisar su declaración");
    	error3 = toThrow(error, previousError); // throw error/previous error if necessary!
    	    	
    	if (!optFieldValue.isPresent()) return error;
    	else {
    		//optFieldValue.isPresent()==TRUE
    		List<?> list = (List<?>) optFieldValue.get();
    		error = sAssertTrue(list.size()==expectedSize, pointsIfOK*0.5, "ERROR en el atributo '" 
    										+ fieldName + "'. No tiene " +  expectedSize + " elementos, sino " + list.size());
    		error3 = toThrow(error, error3); // throw error/previous error if necessary!
    		// The last element is read only after the size matched. expectedSize must be at least
    		// 1, since a matching empty list would call get(-1) and throw.
    		if (error==null) {
    			// la lista tiene el tamaño esperado
    			error2 = sAssertTrue(expectedLastValue == list.get(list.size()-1), pointsIfOK*0.5, 
    										"ERROR en el atributo  '" + fieldName + "'. No se ha añadido el elemento correctamente");
    		}
    		
    		if (error!=null) return error;
    		else if (error2!=null) return error2;
    		else return null;
    	}
    }
    
    /**
     * Tests the field's declared type, not the runtime class of its value. isAssignableFrom
     * accepts the class itself or any subtype, so a field declared as ArrayList passes for
     * superClazz List, and so does one declared as List.
     */
    protected AssertionError checkIfPrivateAtrributeIsDescendantOfAClass(Object superObject, String fieldName, Class<?> superClazz, double pointsIfOK, AssertionError previousError) {	
    	AssertionError error1, error2;
    	
    	Optional<Field> optField =  getPrivateField(superObject, fieldName);
    	
    	error1 = sAssertTrue(optField.isPresent(), 0, "ERROR en el atributo '" + fieldName + "'."
    									+ " No existe. Debe declararse ese atributo con ese nombre");
    	
    	error1 = toThrow(error1, previousError); // throw error/previous error if necessary!
    	    	
    	if (!optField.isPresent()) return error1;
    	else{
    		Class<?> fieldClazz = optField.get().getType();
    	
    		error2 = sAssertTrue(superClazz.isAssignableFrom(fieldClazz), pointsIfOK, "ERROR en el atributo '" + fieldName + "'. "
    														+ "El atributo con nombre '" + fieldName + "' no es de una clase descendiente de " + superClazz.getName());
        	error1 = toThrow(error1, error2); // throw error  if necessary!
        	    	
        	return error2;
    	}
    }
    
    /**
     * getMethod finds only public methods that take no arguments, inherited ones included. The
     * result is compared through sAssertEquals at 0 points, so a mismatch is recorded but a match
     * earns nothing. A missing method or a failed call returns an error that is printed but not
     * passed to addError; this includes an exception thrown by the getter itself.
     */
    public AssertionError testGetMethod(Object object, Class<?> clazz, String methodName, Object expectedValue) {
    	Method method;
    	try {
    		Object retrievedValue = null;
    		method = clazz.getMethod(methodName);
    		retrievedValue = method.invoke(object);
    		
    		String expectedString, retrievedString;
    		// Builds null-safe strings for the message, since calling toString on null would
    		// throw.
    		if (expectedValue==null) expectedString = "null";
    		else expectedString = expectedValue.toString();
    		if (retrievedValue==null) retrievedString = "null";
    		else retrievedString = retrievedValue.toString();
    		    		 		    		
    		return sAssertEquals(expectedValue, retrievedValue, 0.0, "Error en el método " + methodName + "(). El valor "
    						+ "retornado debería haber sido " + expectedString + ". En su lugar ha retornado " + retrievedString);
    	} catch (NoSuchMethodException ex) {
    	    // Handle the case where the method doesn't exist
    		System.out.println("    El método " + methodName + "() no se ha definido en la clase");
    		return new AssertionError("El método " + methodName + "() no se ha definido en la clase");
    	} catch (Exception ex) {
    	    // Handle other exceptions that might be thrown when invoking the method
    		System.out.println("    Ha habido un error al intentar invocar al método " + methodName + "()");
    		return new AssertionError("Ha habido un error al intentar invocar al método " + methodName + "()");
    	}
    }

    /**
     * valueClazz must match the declared parameter type exactly, e.g. int.class rather than
     * Integer.class for an int parameter. After the call, the field named fieldName is read back
     * and compared with value at 0 points.
     */
    public AssertionError testSetMethod(Object object, Class<?> clazz, String methodName,  Object value, Class<?> valueClazz, String fieldName) {
    	Method method;
    	try {
    		method = clazz.getMethod(methodName, valueClazz);
    		method.invoke(object, value);
    		
			Optional<Object> optFieldValue = getPrivateFieldValue(object, fieldName);
			
			// An empty read covers a missing field as well as a field holding null. The error
			// returned here is not recorded through addError.
			if (!optFieldValue.isPresent()) {
				System.out.println("El valor del atributo es null. No parece haberse dado otro valor al atributo '"
											+ fieldName + "'");
				return new AssertionError("El valor del atributo es null. No parece haberse dado otro valor al atributo '"
						+ fieldName + "'");
			}else {
				return sAssertEquals(value, optFieldValue.get(), 0.0, "Parece haber habido un error. El valor del atributo pasado al método "
										+ methodName + "(...) ha sido " + value.toString() +
						". Sin embargo el valor que ha tomado el atributo es " + optFieldValue.get().toString());
			}
		} catch (NoSuchMethodException ex) {
		    // Handle the case where the method doesn't exist
			System.out.println("    El método " + methodName + "() no se ha definido en la clase");
			return new AssertionError("El método " + methodName + "() no se ha definido en la clase");
		} catch (Exception ex) {
		    // Handle other exceptions that might be thrown when invoking the method
			System.out.println("    Ha habido un error al intentar invocar al método " + methodName + "()");
			return new AssertionError("Ha habido un error al intentar invocar al método " + methodName + "()");
		}
    }
    
    /**
     * Reports two numbered sub-tests: testNumber for existence and testNumber+1 for the value.
     * Points are split by the two fractions. With pointsIfOK 1, existencePointPartition 0.4 and
     * valuePointPartition 0.6, existence earns 0.4 and a matching value 0.6, printed as 40.0% and
     * 60.0%. A null expectedValue throws while the message is built and ends in the catch below.
     */
    protected void checkAttributeAfterConstructor(Object object, String fieldName, Object expectedValue, double pointsIfOK, 
    															double existencePointPartition, double valuePointPartition,
    															int testNumber) {
    	
    	AssertionError error1 = null, error2 = null, previousError = null;
    	Optional<Object> optValue = null;
    	
    			
    		try {    	    		
    			println("\tTest "+testNumber+": comprobación de existencia de atributo de nombre '" + fieldName + "' (" + 
    						(existencePointPartition*100.0) + "%)");
    			error1 = checkPrivateFieldExists(object, fieldName, pointsIfOK*existencePointPartition, 
    						null);
    			
    			error2 = toThrow(error1, previousError); // throw error/previous error if necessary!
    			
		    	
	    		// The value is checked only when the field exists.
	    		if (error1==null) {
	    			// el atributo existe
	    			optValue = getPrivateFieldValue(object, fieldName);
	    			
	    			// The field's existence was just confirmed, so an empty read here means it
	    			// holds null, and this failure earns 0.
	    			if (optValue.isPresent()) {
		    			println("\tTest "+ (testNumber+1) + ": comprobación del valor asignado por el corrector al atributo de nombre '" + 
									fieldName + "' (" + (valuePointPartition*100.0) + "%)");
		    			toThrow(sAssertEquals(expectedValue, optValue.get(), pointsIfOK*valuePointPartition, 
	    					"El constructor no ha asignado al atributo '" + fieldName + "' el valor correcto. " +
	    					"Debería ser '" + expectedValue.toString() + "'. En su lugar, tiene el valor '" +
	    					optValue.get().toString() + "'"),error2);
		    		}else {
		    			// (!optValue.isPresent())
		    			toThrow(sAssertTrue(false, 0, 
			    					"\t\tEl atributo '" + fieldName + "' tiene un valor null. Debería tener el valor: " +
			    					expectedValue.toString()), error2);
		    		}
	    		}// if (error1==null) 
	    	} catch (Exception ex) {
	    		// The exception is printed and recorded as an error, so the summary shows the
	    		// failure. It is not rethrown, so the caller goes on.
	    		printlnAlways("*** Se ha capturado una excepción que probablemente ha "
	    				+ "sido lanzada por tu código. Mira la traza para detectar en qué "
	    				+ "punto ha sido creada y lanzada...");
	    		ex.printStackTrace();
	    		// Passing ex as the cause keeps its stack trace attached to the recorded error.
	    		addError(new AssertionError("No se ha podido comprobar el atributo '" + fieldName + "': " + ex, ex));
	    	}    
	    			    			    	
    }
    
    //***************************************************************************
    
    protected void puntos(double puntos) {
    	// The parameter hides the static field of the same name. The first figure is the total
    	// minus the argument: passing 3.5 when the total is now 4.25 prints 0.75 obtained and 4.25
    	// accumulated, each rounded to three decimals.
    	System.out.println("\t\tPuntos obtenidos: " + withMathRound(puntosTotales-puntos,3) + ". Puntos acumulados: " + withMathRound(puntosTotales,3));
    }
    
    /**
     * Throwing the error, rather than returning it, is what makes the running JUnit test fail; a
     * null error does nothing.
     */
    protected void throwIfAnError(AssertionError error) {
    	if (error!=null) {
    		throw error;
    	}
    }
    
    /**
     * Static, so it can print any class's list from getErrorsByClass. An empty list prints
     * nothing, and a null list throws NullPointerException.
     */
    protected static void showErrors(List<AssertionError> theErrors, String className) {
    	// mostrar informe con los errores
    	if (!theErrors.isEmpty()) {
    		System.out.println("\n\nResumen de errores en " + className);
			for (AssertionError err: theErrors) System.out.println(err.getMessage());
    	}
    }
    
    /**
     * Ignores null, so the result of any sAssert call can be passed in directly. Appends to
     * indErrors, the list of the class constructed last, and sets the global someError flag.
     */
    protected void addError(AssertionError error) {
    	if (error!=null) {
    		indErrors.add(error);
    		someError = true;
    	}
    }

    /**
     * Formats the exception's message and its top stack frame. The report goes into this class's
     * entry of thrownExceptions and is printed. It also sets the global flag read by
     * wereExceptionsThrownByTestedCode.
     */
    protected void addAndShowThrownException(Throwable ex) {
    	
        someExceptionInTestedCode = true;

        StackTraceElement[] trace = ex.getStackTrace();
    	// trace[0] is the innermost frame, where the exception was created. An exception with an
    	// empty stack trace throws ArrayIndexOutOfBoundsException here.
    	StackTraceElement firstLine = trace[0];

        StringBuilder detallesDeExcepcion = new StringBuilder();
        detallesDeExcepcion.append("\n\tDetalles de excepción lanzada:")
                           .append("\n\t\tMensaje: "         + ex.getMessage())
                           .append("\n\t\tClase: "           + firstLine.getClassName())
                           .append("\n\t\tMétodo: "          + firstLine.getMethodName())
                           .append("\n\t\tArchivo: "         + firstLine.getFileName())
                           .append("\n\t\tLínea de código: " + firstLine.getLineNumber());

        // new line added to this class's entry in "thrownExceptions"
        exceptionsList.add(detallesDeExcepcion.toString());

        System.out.println(detallesDeExcepcion);
    }    
    
    /**
     * Static, so results gathered by every test class can be read once all have run. The maps are
     * returned as they are, without copying, and are null before any constructor has run.
     */
    public static boolean areThereErrors() { return someError;}
    public static boolean wereExceptionsThrownByTestedCode() { return someExceptionInTestedCode;}
    public static Map<String, List<AssertionError>> getErrorsByClass() { return errorsByClass;}
    public static Map<String, List<String>> getThrownExceptions() { return thrownExceptions;}    
    
    /**
     * Only passing checks reach this, each adding its own pointsIfOK to the shared total.
     */
    protected void acumula(double pointsIfOk){
    	puntosTotales  +=  pointsIfOk;
    }
    
    /**
     * Prints only while showPrints is true; results and failures printed directly with System.out
     * ignore that switch.
     */
    protected void println(String msg) {
    	if (showPrints)
    		System.out.println(msg);
    }

    /**
     * Prints OK only for a passed check; the sAssert method has already printed any failure.
     */
    protected void printIfOK(AssertionError error) {
    	if (error==null) System.out.println("\t\tOK");
    }

    /**
     * Ignores showPrints, so exception notices appear even when optional output is off.
     */
    protected void printlnAlways(String msg) {
    		System.out.println(msg);
    }
    
    /**
     * Splits on a literal dot; the backslash is needed because split takes a regular expression in
     * which a bare dot matches any character. For example, java.util.List gives List, and a name
     * with no dot is returned whole.
     */
    protected String getLastNameComponent(String fullName) {
    	String[] components = fullName.split("\\.");
    	return components[components.length - 1];
    }
    
    
    //--------------------------------------------------------------------
    // Available until September 1, 2024
    private static void notAfter() {
    	// Called from the static initializer. An exception here during class initialization makes
    	// loading this class and every subclass fail.
    	Calendar today = Calendar.getInstance(); // Get current date
        Calendar cutoffDate = Calendar.getInstance();
        cutoffDate.set(2024, 8, 1); // 0 = January; 8 = September

        // set(year, month, day) changes only the date fields, so the cutoff keeps the current time
        // of day. From that moment on, the check throws.
        if (today.equals(cutoffDate) || today.after(cutoffDate)) {
            throw new RuntimeException("Este código ya no puede usarse más: el cuatrimestre ha terminado");
        }    	
    }
    
    
    
}
