/*
 * Holds a numeric result code together with any number of extra values passed along with it.
 */
package app.sdk.core;

public class AdResponse {
        public int code;
        public Object[] args;

        public AdResponse(int code, Object... args) {
            this.code = code;
            this.args = args;
        }

        public int getCode() {
            return code;
        }

        public Object[] getArgs() {
            return args;
        }
    }
