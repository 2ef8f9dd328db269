/*
 * Stand-in for Nordic Semiconductor's Android DFU library: the handle DfuServiceInitiator.start
 * returns. The app calls none of its members.
 */
package no.nordicsemi.android.dfu;

public class DfuServiceController {
}
