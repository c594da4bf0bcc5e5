/*
 * Contract shared by the question views: each returns its current answer as a string.
 */
package com.ralvevex.app13401.view.questions;

public interface BaseQuestionView {

    String getAnswer();

}
