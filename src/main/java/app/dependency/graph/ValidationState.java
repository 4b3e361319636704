package app.dependency.graph;

/**
 * The validator's state where a {@link SchemaValidationException} arose, carried as its context.
 */
public class ValidationState {
}
