/*
 * Notifies each registered AuthListener that logout succeeded, calling onLogoutSuccess in list
 * order while holding the manager's listeners list as a lock, so code that locks the same list
 * cannot change it mid-loop.
 */
package de.torvatec.android.remote.communication.auth;

class LogoutListenersNotifier implements Runnable
{
    final AirplaneAwareAuthCommunication communicationManager;

    LogoutListenersNotifier(AirplaneAwareAuthCommunication communicationManager)
    {
        super();
        this.communicationManager = communicationManager;
    }

    @Override
    public void run()
    {
        synchronized (communicationManager.listeners)
        {
            for (int i = 0; i < communicationManager.listeners.size(); i++)
            {
                final AuthListener al = (AuthListener) communicationManager.listeners.get(i);
                al.onLogoutSuccess();
            }
        }

    }

}
