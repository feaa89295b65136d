/*
 * Immutable holder for one points entry read from JSON. It exposes the type id, its parameter, the
 * points value and a type description through plain getters, and has no conversion method of its
 * own.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class ContentPointsResponsePayload {

	@SerializedName("typeId")
	private final int typeId;

	@SerializedName("parameter")
	private final int  parameter;

	@SerializedName("points")
	private final int  points;

	@SerializedName("typeDesc")
	private final String typeDesc;

	public ContentPointsResponsePayload(int typeId, int parameter, int points, String typeDesc) {
		this.typeId = typeId;
		this.parameter = parameter;
		this.points = points;
		this.typeDesc = typeDesc;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getParameter() {
		return parameter;
	}

	public int getPoints() {
		return points;
	}

	public String getTypeDesc() {
		return typeDesc;
	}
}
