/*
 * Plain mutable record for one level: an id, two x/y integer pairs named for a button and an
 * award, and four counters. No setter checks its value, so negative or out-of-range ints are
 * stored and returned unchanged.
 */
package com.seltarex.trueorfalse.model;

public class LevelInfo {

	private int id;
	private int xButton;
	private int yButton;
	private int xAward;
	private int yAward;
	/**
	 * The four counters start at zero, so a level whose counters were never set reports 0 for
	 * each.
	 */
	private int countLives = 0;
	private int countAnswers = 0;
	private int countSkips = 0;
	private int countSeconds = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Accessor names keep the lowercase x/y prefix (getxButton, setyAward), and callers must use
	 * them in that form.
	 */
	public int getxButton() {
		return xButton;
	}

	public void setxButton(int xButton) {
		this.xButton = xButton;
	}

	public int getyButton() {
		return yButton;
	}

	public void setyButton(int yButton) {
		this.yButton = yButton;
	}

	public int getxAward() {
		return xAward;
	}

	public void setxAward(int xAward) {
		this.xAward = xAward;
	}

	public int getyAward() {
		return yAward;
	}

	public void setyAward(int yAward) {
		this.yAward = yAward;
	}

	public int getCountLives() {
		return countLives;
	}

	public void setCountLives(int countLives) {
		this.countLives = countLives;
	}

	public int getCountAnswers() {
		return countAnswers;
	}

	public void setCountAnswers(int countAnswers) {
		this.countAnswers = countAnswers;
	}

	public int getCountSkips() {
		return countSkips;
	}

	public void setCountSkips(int countSkips) {
		this.countSkips = countSkips;
	}

	public int getCountSeconds() {
		return countSeconds;
	}

	public void setCountSeconds(int countSeconds) {
		this.countSeconds = countSeconds;
	}
}
