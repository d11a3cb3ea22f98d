/*
 * Runs a two-step arithmetic puzzle that must be solved to dismiss the alarm. start creates both
 * problems at once and shows the addition first. The digit keys build the answer in a shared
 * buffer capped at six characters, and submitAnswer compares it with the stored result. A correct
 * first answer moves on to the multiplication problem, and a correct second one calls
 * host.dismiss; problemType records which of the two is on screen.
 */
package com.pritazo.renind.alarm.dismiss.controller;

import android.graphics.Color;
import android.text.TextUtils;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.SolveMathProblemsView;
import com.pritazo.renind.helper.RandomUtil;
import com.pritazo.renind.helper.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Two problems are solved in turn, each answer has at most 6 digits.
 * 1-st type: a+b-c=   a, c in [10..99], b in [100..199]
 * 2-nd type: a*r-c=   a in [100..199], r in [2..5], c in [10..99]
 */
public class MathChallenge {

    private SolveMathProblemsView host;
    /**
     * 1 while the addition problem is shown, 2 while the multiplication one is shown; it is set
     * only by the two show methods.
     */
    private int problemType;
    /**
     * Holds four values: the three operands, then the expected result at index 3.
     */
    private List<Integer> additionTerms;
    private List<Integer> multiplicationTerms;
    /**
     * The digits typed so far; it is emptied after each submit and after each correct answer.
     */
    private StringBuffer answer;

    public MathChallenge(SolveMathProblemsView dismissView) {
        this.host = dismissView;
    }

    /**
     * Start the puzzle.
     */
    public void start() {
        Alarm alarm = host.getAlarm();
        if (alarm != null && !TextUtils.isEmpty(alarm.getName())) {
            host.showName(alarm.getName());
        }
        ProblemGenerator generator = new ProblemGenerator();
        additionTerms = generator.generateAdditionTerms();
        multiplicationTerms = generator.generateMultiplicationTerms();
        answer = new StringBuffer();
        showAdditionProblem();
    }

    /**
     * Displays the terms as "a+b-c=", e.g. "42+150-17=", whose answer 175 is stored at index 3.
     */
    private void showAdditionProblem() {
        problemType = 1;
        StringBuffer problem = new StringBuffer()
                .append(additionTerms.get(0))
                .append("+").append(additionTerms.get(1))
                .append("-").append(additionTerms.get(2))
                .append("=");
        host.showQuestion(problem.toString());
    }

    private void showMultiplicationProblem() {
        problemType = 2;
        StringBuffer problem = new StringBuffer()
                .append(multiplicationTerms.get(0))
                .append("*").append(multiplicationTerms.get(1))
                .append("-").append(multiplicationTerms.get(2))
                .append("=");
        host.showQuestion(problem.toString());
    }

    /**
     * Press number one
     */
    public void pressOne() {
        // At most six digits are kept, so further presses are ignored and the parsed value always
        // fits in a long.
        if (answer.length() < 6) {
            answer.append(1);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Press number two
     */
    public void pressTwo() {
        if (answer.length() < 6) {
            answer.append(2);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Press number three
     */
    public void pressThree() {
        if (answer.length() < 6) {
            answer.append(3);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Press number four
     */
    public void pressFour() {
        if (answer.length() < 6) {
            answer.append(4);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Press number five
     */
    public void pressFive() {
        if (answer.length() < 6) {
            answer.append(5);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Delete last digit from the answer
     */
    public void deleteDigit() {
        // With nothing left to delete, the display is still refreshed to empty.
        if (answer.length() > 0) {
            answer.deleteCharAt(answer.length() - 1);
            host.showAnswer(answer.toString());
        } else {
            host.showAnswer("");
        }
    }

    /**
     * Press number six
     */
    public void pressSix() {
        if (answer.length() < 6) {
            answer.append(6);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Press number seven
     */
    public void pressSeven() {
        if (answer.length() < 6) {
            answer.append(7);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Press number eight
     */
    public void pressEight() {
        if (answer.length() < 6) {
            answer.append(8);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Press number nine
     */
    public void pressNine() {
        if (answer.length() < 6) {
            answer.append(9);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Press number zero
     */
    public void pressZero() {
        if (answer.length() < 6) {
            answer.append(0);
            host.showAnswer(answer.toString());
        }
    }

    /**
     * Submit and check the current answer
     */
    public void submitAnswer() {
        // An empty answer does nothing: no check, no vibration and no parse of an empty string.
        if (answer.length() > 0) {
            long userAnswer = Long.parseLong(answer.toString());
            switch (problemType) {
                case 1:
                    // The stored Integer is unboxed and widened, so this is a numeric comparison;
                    // "0175" parses to 175 and counts as correct.
                    if (userAnswer == additionTerms.get(3)) {
                        showMultiplicationProblem();
                        host.showAnswer("");
                    } else {
                        // A wrong answer colours the display red; the buffer is cleared below, so
                        // the next digit starts a fresh answer.
                        host.showAnswerColor(Color.RED);
                    }
                    break;
                case 2:
                    if (userAnswer == multiplicationTerms.get(3)) {
                        host.dismiss();
                    } else {
                        host.showAnswerColor(Color.RED);
                    }
            }
            // Cleared after each check, right or wrong, so the next attempt never reuses earlier
            // digits.
            answer.delete(0, answer.length());
            Alarm alarm = host.getAlarm();
            // Sound type 1 is the vibration-only alarm, so feedback vibration is skipped there.
            if (alarm != null && 1 != alarm.getSoundType()) {
                SystemUtil.vibrate();
            }
        }
    }

    /**
     * Builds the operand lists; both results are always positive and at most three digits.
     */
    private class ProblemGenerator {
        public ProblemGenerator() {
        }

        /**
         * @return the three terms followed by the result of the first+second-third
         */
        public List<Integer> generateAdditionTerms() {
            int a = RandomUtil.randomInRange(10, 99);
            int b = RandomUtil.randomInRange(100, 199);
            int c = RandomUtil.randomInRange(10, 99);
            List<Integer> terms = new ArrayList<Integer>(4);
            terms.add(a);
            terms.add(b);
            terms.add(c);
            // Ranges give results from 10+100-99 = 11 up to 99+199-10 = 288.
            terms.add(a + b - c);
            return terms;
        }

        /**
         * @return a,r,c followed by result=a*r-c
         */
        public List<Integer> generateMultiplicationTerms() {
            int a = RandomUtil.randomInRange(100, 199);
            int r = RandomUtil.randomInRange(2, 5);
            int c = RandomUtil.randomInRange(10, 99);
            List<Integer> terms = new ArrayList<Integer>(4);
            terms.add(a);
            terms.add(r);
            terms.add(c);
            // Ranges give results from 100*2-99 = 101 up to 199*5-10 = 985.
            terms.add(a * r - c);
            return terms;
        }

    }

}
