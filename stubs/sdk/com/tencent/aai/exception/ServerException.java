// Stand-in for Tencent AAI's cloud-side error (not served). The stand-in's recogniser does not fail.
package com.tencent.aai.exception;

public class ServerException extends Exception {
}
