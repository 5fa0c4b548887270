/*
 * Empty listener; ProgressSource casts task.listener to this type, so any other listener type
 * would throw.
 */
package com.welrovan.theme.store.progress;

final class DefaultProgressListener implements ProgressDownloader.ProgressListener {
}
