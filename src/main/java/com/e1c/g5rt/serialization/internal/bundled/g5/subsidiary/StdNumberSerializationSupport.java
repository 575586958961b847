/*
 * Writes a BigDecimal as a JSON string in plain notation and reads it back from the token text,
 * passing the parsed value through BigDecimalUtil.normalize.
 */
package com.e1c.g5rt.serialization.internal.bundled.g5.subsidiary;

import com.e1c.g5rt.serialization.IDeserializer;
import com.e1c.g5rt.serialization.ISerializationSupport;
import com.e1c.g5rt.serialization.ISerializer;
import com.e1c.g5rt.utils.common.BigDecimalUtil;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.math.BigDecimal;

public final class StdNumberSerializationSupport implements ISerializationSupport<BigDecimal> {

	public static final StdNumberSerializationSupport INSTANCE = new StdNumberSerializationSupport();

	private StdNumberSerializationSupport() {
	}

	@Override
	public void serialize(BigDecimal value, JsonGenerator jgen, ISerializer.SerializationServices services)
			throws Exception {
		// toPlainString avoids exponent notation, so 1E+3 is written as "1000".
		jgen.writeString(value.toPlainString());
	}

	@Override
	public BigDecimal deserialize(JsonParser p, IDeserializer.DeserializationServices services) throws Exception {
		// Text that is not a valid decimal makes the BigDecimal constructor throw
		// NumberFormatException.
		return BigDecimalUtil.normalize(new BigDecimal(p.getText()));
	}

}
