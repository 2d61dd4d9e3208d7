/*
 * Pairs a map position with an optional drawable name. equals and hashCode cover all three fields,
 * so markers can act as keys in hash-based collections.
 */
package com.seltarex.trueorfalse.storage.entity;

/**
 * A marker on the level map: a position and the name of the drawable shown there (null for a
 * plain level circle). Equal position and name make equal markers.
 */
public class MapMarker {

	private int posX;
	private int posY;
	private String markerDrawableName;

	public MapMarker(int posX, int posY, String markerDrawableName) {
		this.posX = posX;
		this.posY = posY;
		this.markerDrawableName = markerDrawableName;
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public String getMarkerDrawableName() {
		return markerDrawableName;
	}

	/**
	 * The hash follows the position, so a marker must not be moved while it is a key of a map.
	 */
	@Override
	public int hashCode() {
		// For (1, 2, null) this gives 31 * 1 + 2 = 33, then 31 * 33 + 0 = 1023. Large coordinates
		// only wrap the int, which stays consistent with equals.
		int result = 31 * posX + posY;
		return 31 * result + (markerDrawableName == null ? 0 : markerDrawableName.hashCode());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false without a separate check.
		if (!(o instanceof MapMarker)) {
			return false;
		}
		MapMarker other = (MapMarker) o;
		return posX == other.posX && posY == other.posY
				&& (markerDrawableName == null ? other.markerDrawableName == null
						: markerDrawableName.equals(other.markerDrawableName));
	}
}
