/*
 * A generic envelope for a server answer: head carries the status, and T is the body type chosen
 * for each call, such as ResultLoginBody.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * An answer of the game server: {"head": {"responseCode": ..., "responseMsg": ...}, "body": ...}.
 * responseCode "00000" means success.
 */
public class ResultContent<T> {

    private Head head;

    /**
     * Because of type erasure, the deserializer needs the full parameterized type. Given only
     * ResultContent.class, it cannot know T and builds the body as something other than T.
     */
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ResultContent{head=" + head
                + ", body=" + body
                + '}';
    }

    /**
     * The answer's status.
     */
    public static class Head {

        /**
         * Kept as a String so the leading zeros survive; parsed as a number, "00000" would become
         * 0.
         */
        private String responseCode;

        private String responseMsg;

        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }

        @Override
        public String toString() {
            return "Head{responseCode='" + responseCode + '\''
                    + ", responseMsg='" + responseMsg + '\''
                    + '}';
        }
    }
}
