/*
 * View contract for the math screen: show the name, question, answer and its colour, dismiss, and
 * supply the alarm.
 */
package com.pritazo.renind.alarm.dismiss;

import com.pritazo.renind.alarm.bean.Alarm;

public interface SolveMathProblemsView {
    void showName(String name);

    void showQuestion(String question);

    void showAnswer(String answer);

    void showAnswerColor(int color);

    void dismiss();

    Alarm getAlarm();
}
