/*
 * Stand-in dealer server (see DealerServer): the files it writes for the app to download, a
 * spreadsheet of report rows (SpreadsheetML, which spreadsheet programs open as .xls) or a plain
 * one-page PDF of text lines, served back under /files/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Downloads {

    static Path dir;

    static synchronized Path dir() throws IOException {
        if (dir == null) {
            dir = java.nio.file.Files.createTempDirectory("stub-dealer-files");
        }
        return dir;
    }

    /** The URL under which the caller can download the file. */
    static String url(DealerServer.Call call, String name) {
        return "http://" + call.host + "/files/" + name;
    }

    /** Writes the rows (objects with the same keys) as a spreadsheet and answers its URL. */
    static String excel(DealerServer.Call call, String title, JsonArray rows) throws IOException {
        List<String> keys = new ArrayList<>();
        for (JsonElement row : rows) {
            for (Map.Entry<String, JsonElement> e : row.getAsJsonObject().entrySet()) {
                if (!keys.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
                    keys.add(e.getKey());
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
                + " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n<Worksheet ss:Name=\"" + escape(title) + "\"><Table>\n");
        xml.append(line(keys));
        for (JsonElement row : rows) {
            JsonObject o = row.getAsJsonObject();
            List<String> cells = new ArrayList<>();
            for (String k : keys) {
                cells.add(o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "");
            }
            xml.append(line(cells));
        }
        xml.append("</Table></Worksheet>\n</Workbook>\n");
        String name = title.replaceAll("[^A-Za-z0-9]", "") + "_" + call.dealerId + "_" + System.nanoTime() + ".xls";
        java.nio.file.Files.write(dir().resolve(name), xml.toString().getBytes(StandardCharsets.UTF_8));
        return url(call, name);
    }

    /** Writes the lines as a one-page PDF and answers its URL. */
    static String pdf(DealerServer.Call call, String title, List<String> lines) throws IOException {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        text.append('(').append(pdfText(title)).append(") Tj T*\n");
        for (String l : lines) {
            text.append('(').append(pdfText(l)).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            pdf.append(String.format("%010d 00000 n \n", o));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        String name = title.replaceAll("[^A-Za-z0-9]", "") + "_" + call.dealerId + "_" + System.nanoTime() + ".pdf";
        java.nio.file.Files.write(dir().resolve(name), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return url(call, name);
    }

    static String line(List<String> cells) {
        StringBuilder row = new StringBuilder("<Row>");
        for (String c : cells) {
            row.append("<Cell><Data ss:Type=\"String\">").append(escape(c)).append("</Data></Cell>");
        }
        return row.append("</Row>\n").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String pdfText(String s) {
        return s.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
