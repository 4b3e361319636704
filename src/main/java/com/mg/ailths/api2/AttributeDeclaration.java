package com.mg.ailths.api2;

/**
 * Holds the success callback under the name the custom-lover screen uses.
 */
public final class AttributeDeclaration {
    private AttributeDeclaration() {
    }

    public interface SuccessCallback extends OpinionCallback {
    }
}
