/*
 * Holds a name and a token in public mutable fields, with setters and a text form that includes
 * both values.
 */
package app.core.net.service.auth;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.core.net.sdk.callback.base.StringDecryptor;

public class Credentials implements StringDecryptor{
    public String name;
    public String token;

    @Override
    public String toString() {
        // Joins two decoded fragments with the values, quoting each value and ending with a brace;
        // the token appears in the output.
        return StringDecoder2.decode(new byte[]{}, 103) + name + '\'' + StringDecoder.decode(new byte[]{}, 10) + token + '\'' + '}';
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
