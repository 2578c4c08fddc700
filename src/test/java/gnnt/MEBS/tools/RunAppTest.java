package gnnt.MEBS.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.Result;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The start as RunApp runs it (its shadows, surfaces and printed frames), against the stand-in server. */
public class RunAppTest {

    @Test
    public void quotesTileShowsTheListByCodeWithTheStandInsPricesAndNoLoadingDialog() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
        Result result;
        try {
            result = RunApp.run("--returning", "row:gvMain=行情");
        } finally {
            System.setOut(stdout);
        }
        String printed = log.toString("UTF-8");
        assertTrue(printed, result.wasSuccessful());
        String screen = printed.substring(printed.lastIndexOf("== screen: "));
        assertTrue(screen, screen.startsWith("== screen: gnnt.MEBS.QuotationF.Activitys.MainActivity"));
        assertFalse("the loading dialog is gone\n" + screen, screen.contains("== dialog"));
        // The quote list's frame: a header, then the market's commodities by code (the default
        // sort), each priced so that price - change is its settlement in the stand-in's seed.
        List<String[]> rows = new ArrayList<>();
        for (String line : screen.split("\n")) {
            if (line.trim().startsWith("| y")) {
                rows.add(line.replaceAll("@-?\\d+", "").trim().split(" {2}"));
            }
        }
        List<JsonElement> seed = new ArrayList<>();
        try (FileReader in = new FileReader("stubs/seed/quotation.json", StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("markets").get(0).getAsJsonObject()
                    .getAsJsonArray("commodities").forEach(seed::add);
        }
        seed.sort((a, b) -> a.getAsJsonObject().get("id").getAsString().compareTo(b.getAsJsonObject().get("id").getAsString()));
        assertEquals(screen, seed.size() + 1, rows.size());
        for (int i = 0; i < seed.size(); i++) {
            String[] row = rows.get(i + 1);
            assertEquals(screen, seed.get(i).getAsJsonObject().get("name").getAsString(), row[1]);
            if (row[2].equals("—")) {
                continue; // no trade yet: the minute after midnight, before the market's first tick
            }
            double change = row[3].equals("—") ? 0 : Double.parseDouble(row[3]);
            assertEquals(screen, seed.get(i).getAsJsonObject().get("price").getAsDouble(), Double.parseDouble(row[2]) - change, 0.001);
        }
    }
}
