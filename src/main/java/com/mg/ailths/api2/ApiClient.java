/*
 * Gives one lazily created shared client, whose request passes its four arguments unchanged to the
 * inherited downloadFile.
 */
package com.mg.ailths.api2;

public class ApiClient extends FileUploader {
    private static volatile ApiClient instance; // 单例对象


    public static ApiClient getInstance() {
        // The second null check under the class lock lets only the first caller create the
        // instance.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }
    public void request(String serverFileName, String localFilePath, String localFileName, UploadCallback callback) {
        downloadFile(serverFileName, localFilePath, localFileName, callback);
    }
}
