/*
 * Builds Retrofit error responses and checks the text that ErrorWrapper derives from them. The
 * first test shows the body's top-level message joined with its first listed error, with the
 * attribute capitalised. The second shows the per-status fallback used when the body is not JSON
 * or is empty.
 */
package privovex.rippple.data.models.app;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

/** The message a user sees for an API error: from the error body, else from the status code. */
@RunWith(RobolectricTestRunner.class)
public class ErrorWrapperTest {

    private static Response<Object> error(int code, String body) {
        // Both tests declare a JSON content type, even for bodies that are not JSON, so the
        // fallback is driven by the body's content, not its declared type.
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void buildsTheMessageFromTheFirstErrorOfTheBody() {
        ErrorWrapper e = new ErrorWrapper(error(422, "{\"message\":\"Validation failed.\","
                + "\"errors\":[{\"attribute\":\"body\",\"message\":\"can't be blank\"},{\"attribute\":\"x\",\"message\":\"y\"}]}"), "t");
        assertEquals(422, e.code);
        // The second entry (x, y) is left out: only the first item of errors is appended after the
        // top-level message.
        assertEquals("Validation failed. Body can't be blank.", e.getMessage());
        // The formatted form prefixes the status code and an em dash to the plain message.
        assertEquals("Error 422 \u2014 Validation failed. Body can't be blank.", e.getFormattedMessage());
    }

    @Test
    public void fallsBackToTheStatusText() {
        assertEquals("Not found!", new ErrorWrapper(error(404, "not json"), "t").getMessage());
        assertEquals("Our servers are temporarily unavailable. Please try again later!",
                new ErrorWrapper(error(504, ""), "t").getMessage());
    }
}
