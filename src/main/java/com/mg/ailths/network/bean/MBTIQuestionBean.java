/*
 * Maps one test question from the reply. Every field is text, and all of them except isSelected
 * are read-only.
 */
package com.mg.ailths.network.bean;

/**
 * One MBTI question with its two answers and the letter each one counts for.
 */
public class MBTIQuestionBean {
    private String question;
    private String answer1;
    private String answer2;
    private String type1;
    private String type2;
    /**
     * Null until setIsSelected is called. Nothing here checks the value, so it holds whatever the
     * caller stores.
     */
    private String isSelected;

    public String getQuestion() {
        return question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getType1() {
        return type1;
    }

    public String getType2() {
        return type2;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
