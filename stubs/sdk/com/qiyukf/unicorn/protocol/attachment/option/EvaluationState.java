package com.qiyukf.unicorn.protocol.attachment.option;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qiyu SDK's evaluation form settings of a session (SDK not served).
 */
public class EvaluationState {
    public boolean modifiable;
    /** 2: the app's own evaluation page. */
    public int evaluationMode;
    public List<String> entryList = new ArrayList<>();
    public String title;
    public int type;
    public boolean resolvedEnabled;
    public boolean resolvedRequired;

    public boolean isModifiable() {
        return modifiable;
    }

    public int getEvaluationMode() {
        return evaluationMode;
    }

    public List<String> getEntryList() {
        return entryList;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isResolvedEnabled() {
        return resolvedEnabled;
    }

    public boolean isResolvedRequired() {
        return resolvedRequired;
    }
}
