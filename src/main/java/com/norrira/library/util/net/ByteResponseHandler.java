package com.norrira.library.util.net;

/**
 * Handler for downloads of raw content (templates, images): the body is handed over as it came,
 * whatever its content type.
 */
public abstract class ByteResponseHandler extends HttpResponseHandler {
}
