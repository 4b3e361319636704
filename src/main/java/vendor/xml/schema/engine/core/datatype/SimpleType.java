package vendor.xml.schema.engine.core.datatype;

/**
 * A simple schema type. Implemented by the validator's caller.
 */
public interface SimpleType {
}
