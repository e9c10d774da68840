/*
 * Stand-in for the flow manager's service interface, outside code of the maker that no registry
 * serves. It holds only the two members that the beans of this module call.
 */
package it.nch.cbi.common.flowmanager.domain.services;

import java.util.Map;

public interface FlowManagerService {

    /**
     * Acquires the flow with this id and returns what was acquired.
     */
    public Map acquisciFlussoCBI(String id) throws Exception;

    /**
     * Hands the flow with this id on in one atomic step.
     */
    public void gestioneAtomica(String id) throws Exception;

}
