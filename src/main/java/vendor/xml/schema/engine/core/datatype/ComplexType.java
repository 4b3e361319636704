package vendor.xml.schema.engine.core.datatype;

/**
 * A complex schema type. Implemented by the validator's caller.
 */
public interface ComplexType {
}
