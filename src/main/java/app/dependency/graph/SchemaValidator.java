/*
 * Interface for schema validators that check elements and attributes against complex or simple
 * types and report outcomes through a result handler. Most calls take a shared StateRef, and
 * validators link to a parent and, through derivation, to base validators.
 */
package app.dependency.graph;

import vendor.xml.schema.engine.core.datatype.ComplexType;
import vendor.xml.schema.engine.core.datatype.SimpleType;
import vendor.xml.schema.engine.core.support.NodeInfo;
import vendor.xml.schema.engine.core.support.ResultHandler;
import vendor.xml.schema.engine.core.support.StateRef;

public interface SchemaValidator {
    public static final int MODE_NONE = 0;
    public static final int MODE_LAX = 1;
    public static final int MODE_STRICT = 2; 
    
	/**
	 * The declared type arrives as a name string, next to the resolved ComplexType object it is
	 * checked against.
	 */
	boolean validateComplexType(String namespaceURI, String localName,
			String qName, String type, ComplexType actual, StateRef state,
			ResultHandler handler);

	boolean isOptional(StateRef state);

	boolean validateSimpleType(String namespaceURI, String localName,
			String qName, String type, SimpleType actual, StateRef state,
			ResultHandler handler);

	boolean findChild(NodeInfo child, StateRef state);

	Object getOwnerType();

	boolean validateComplexAttribute(String name, ComplexType actual,
			StateRef state, ResultHandler handler);

	boolean validateSimpleAttribute(String name, SimpleType actual,
			StateRef state, ResultHandler handler);

	int getDerivationMode();

	/**
	 * resolveBase yields a validator from a base node, which can then be passed here as the base
	 * to test against.
	 */
	boolean isDerivedFrom(SchemaValidator baseValidator, StateRef state);

	SchemaValidator resolveBase(NodeInfo base, StateRef state);

	SchemaValidator getParent();


}
