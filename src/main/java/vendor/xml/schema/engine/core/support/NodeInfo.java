package vendor.xml.schema.engine.core.support;

/**
 * A schema node a validator looks up. Implemented by the validator's caller.
 */
public interface NodeInfo {
}
