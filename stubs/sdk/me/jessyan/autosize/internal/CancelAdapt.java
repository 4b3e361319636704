// Stand-in for AndroidAutoSize's CancelAdapt (no registry serves it): the marker a screen implements to
// keep the system density. The stand-in scales nothing, so the marker has no members.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
