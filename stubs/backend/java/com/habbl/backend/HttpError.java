// The project's stand-in for the backend (test code only): an HTTP error answer of the stand-in server.
package com.habbl.backend;

/**
 * Thrown by the store's operations; the server answers with the status and the message as plain text.
 */
public class HttpError extends RuntimeException {
    final int status;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
