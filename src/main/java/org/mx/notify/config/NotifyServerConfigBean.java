/*
 * Carries the notify server's property-driven settings, each with a built-in default, and exposes
 * them read-only.
 */
package org.mx.notify.config;

import org.springframework.beans.factory.annotation.Value;

public class NotifyServerConfigBean {

    @Value("${notify.path:/notify}")
    private String notifyPath;

    /**
     * Bean names of the processors, in the order they are tried.
     */
    @Value("${notify.processorNames:signIn,signOut,heartBeat}")
    private String processorNames;

    /**
     * True makes the processor chain stop at the first SUCCESS.
     */
    @Value("${notify.quickMode:true}")
    private boolean quickMode;

    /**
     * @return the notifyPath
     */
    public String getNotifyPath() {
        return notifyPath;
    }

    /**
     * @return the processorNames
     */
    public String getProcessorNames() {
        return processorNames;
    }

    /**
     * @return the quickMode
     */
    public boolean isQuickMode() {
        return quickMode;
    }

}
