package sdk.core.net.auth.model;

/**
 * The data of an authentication: its request and its result.
 */
public class SimpleType {
}
