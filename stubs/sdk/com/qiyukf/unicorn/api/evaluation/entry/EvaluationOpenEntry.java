package com.qiyukf.unicorn.api.evaluation.entry;

import java.util.List;

/**
 * Stand-in for the Qiyu SDK's evaluation-page arguments (SDK not served), handed to the app's evaluation page.
 */
public class EvaluationOpenEntry {
    public int evaluatorScenes;
    public String exchange;
    public String lastRemark;
    public int lastSource;
    public String sessionId;
    public List<String> evaluationEntryList;
    public String title;
    public int type;
    public boolean resolvedEnabled;
    public boolean resolvedRequired;

    public void setEvaluatorScenes(int evaluatorScenes) {
        this.evaluatorScenes = evaluatorScenes;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setLastRemark(String lastRemark) {
        this.lastRemark = lastRemark;
    }

    public void setLastSource(int lastSource) {
        this.lastSource = lastSource;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEvaluationEntryList(List<String> evaluationEntryList) {
        this.evaluationEntryList = evaluationEntryList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResolvedEnabled(boolean resolvedEnabled) {
        this.resolvedEnabled = resolvedEnabled;
    }

    public void setResolvedRequired(boolean resolvedRequired) {
        this.resolvedRequired = resolvedRequired;
    }
}
