/*
 * Stand-in for the flow manager, outside code of the maker that no registry serves: it works on
 * files. A flow is a file named by its id in the folder that the system property flowmanager.dir
 * names (default "flows", under the working folder).
 */
package it.nch.cbi.common.flowmanager.domain.services;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileFlowManagerService implements FlowManagerService {

    /**
     * Reads the flow, moves it into acquisiti/ and returns its id and its number of records (its
     * non-empty lines). A flow that is not there throws.
     */
    public Map acquisciFlussoCBI(String id) throws IOException {
        Path flow = folder().resolve(id);
        long records = Files.readAllLines(flow, StandardCharsets.ISO_8859_1).stream()
                .filter(line -> !line.trim().isEmpty()).count();
        move(flow, "acquisiti");
        Map outputMap = new LinkedHashMap();
        outputMap.put("id", id);
        outputMap.put("records", records);
        return outputMap;
    }

    /**
     * Moves the flow into spediti/ in one atomic move. A flow that is not there throws.
     */
    public void gestioneAtomica(String id) throws IOException {
        move(folder().resolve(id), "spediti");
    }

    static Path folder() {
        return Paths.get(System.getProperty("flowmanager.dir", "flows"));
    }

    static void move(Path flow, String subfolder) throws IOException {
        Path target = Files.createDirectories(flow.resolveSibling(subfolder));
        Files.move(flow, target.resolve(flow.getFileName()), StandardCopyOption.ATOMIC_MOVE);
    }
}
