package vendor.xml.schema.engine.core.support;

/**
 * Receives what a check finds. Implemented by the validator's caller.
 */
public interface ResultHandler {
}
