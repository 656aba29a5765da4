// Stand-in for OkHttp's MediaType under its minified name: d is the charset parameter as written.
package g;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;

public class A {
    private static final Pattern CHARSET = Pattern.compile("(?i);\\s*charset\\s*=\\s*\"?([^\";\\s]+)");
    public final String d;

    public A(MediaType type) {
        Matcher matcher = CHARSET.matcher(type.toString());
        d = matcher.find() ? matcher.group(1) : null;
    }
}
