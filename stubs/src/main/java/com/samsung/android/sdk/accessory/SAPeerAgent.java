// Stand-in for Samsung Accessory SDK's SAPeerAgent (not served here): the agent on the accessory (Gear) side,
// in-process; its own socket is the accessory's end of the connection to the phone's agent.
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
    private final SAPeerAccessory accessory;
    final SASocket end;

    public SAPeerAgent(SAPeerAccessory accessory, SASocket end) {
        this.accessory = accessory;
        this.end = end;
    }

    public SAPeerAccessory getAccessory() {
        return accessory;
    }

    /** What the accessory framework does when the Gear app connects: asks the phone's agent of that name for a connection. */
    public boolean requestServiceConnection(String agentName) {
        SAAgent agent = SAAgent.AGENTS.get(agentName);
        if (agent != null) {
            agent.onServiceConnectionRequested(this);
        }
        return agent != null;
    }
}
