/*
 * Holds one true-or-false statement with its extra text, id, whether the statement is right, and a
 * bonus flag, all read and written through unchecked getters and setters.
 */
package com.seltarex.trueorfalse.model;

public class Fact {
	
	private String assertion;
	private String additionalInfo;
	private boolean isRight;
	private int id;
	/**
	 * Starts false, so a fact counts as ordinary until setBonusFact(true) is called.
	 */
	private boolean isBonusFact = false;
	
	public String getAssertion() {
		return assertion;
	}

	public void setAssertion(String assertion) {
		this.assertion = assertion;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public boolean isRight() {
		return isRight;
	}

	public void setRight(boolean isRight) {
		this.isRight = isRight;
	}
	
	public boolean isBonusFact() {
		return isBonusFact;
	}
	
	public void setBonusFact(boolean isBonusFact) {
		this.isBonusFact = isBonusFact;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
