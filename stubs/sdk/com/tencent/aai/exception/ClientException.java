// Stand-in for Tencent AAI's client-side error (not served). The stand-in's recogniser does not fail.
package com.tencent.aai.exception;

public class ClientException extends Exception {
}
