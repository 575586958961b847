package example;

import com.e1c.g5rt.serialization.G5Module;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Reads typed G5 values as JSON, one a line, from standard input; prints each value's Java class
 * and value, then the value written back as JSON. A line that fails prints its error.
 */
public final class TypedValuesEcho {
    public static void main(String[] args) throws IOException {
        // This caller declares no types or structures of its own: std types only.
        G5Module module = G5Module.of(new G5Module.Dependencies(name -> null, type -> null)).withStdLib().build();
        ObjectMapper mapper = new ObjectMapper().registerModule(module);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try (JsonParser parser = mapper.getFactory().createParser(line)) {
                Object value = module.deserializeTypedG5Value(parser);
                StringWriter json = new StringWriter();
                try (JsonGenerator generator = mapper.getFactory().createGenerator(json)) {
                    module.serializeTypedG5Value(value, generator);
                }
                System.out.println(value.getClass().getName() + ": " + value);
                System.out.println(json);
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }
}
