/*
 * Upgrades the database schema to version 1.1.0 by adding columns to the IMMOBILI and MUTUI
 * tables, filling null QUOTA_PROPRIETA values with 'INTERA' and uppercasing IMMOBILI's
 * DESCRIZIONE, INDIRIZZO and CITTA. The static initializer fills an index table, then a script
 * table addressed through it, then copies selected scripts into named constants. install runs the
 * scripts on one connection and reports success or failure to DataBaseManager under the version
 * string.
 */
package quabefen.database;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataBaseScript_1_1_0 {
  protected static final String UPDATE_TABLE_IMMOBILI_1;
  protected static final String ALTER_TABLE_MUTUI_1;
  protected static final String UPDATE_TABLE_IMMOBILI_2;
  protected static final String VERSIONE;
  protected static final String ALTER_TABLE_IMMOBILI_2;
  protected static final String ALTER_TABLE_MUTUI_2;
  protected static final String ALTER_TABLE_IMMOBILI_1;
  /**
   * Fifteen slots: 0–5 hold the SQL that install runs, 6–7 hold the version label, and 8–14 hold
   * copies read by the constants.
   */
  private static String[] sqlScripts;
  /**
   * Maps each index to the same number, so intTable[k] is k for k from 0 to 15.
   */
  private static int[] intTable;

  static {
    // Must run before initSqlScripts, which sizes and indexes sqlScripts through intTable.
    initIntTable();
    initSqlScripts();
    // The constants read slots 8–14, not the slots 0–7 that install executes.
    UPDATE_TABLE_IMMOBILI_1 = sqlScripts[intTable[8]];
    ALTER_TABLE_MUTUI_1 = sqlScripts[intTable[9]];
    UPDATE_TABLE_IMMOBILI_2 = sqlScripts[intTable[10]];
    VERSIONE = sqlScripts[intTable[11]];
    ALTER_TABLE_IMMOBILI_2 = sqlScripts[intTable[12]];
    ALTER_TABLE_MUTUI_2 = sqlScripts[intTable[13]];
    ALTER_TABLE_IMMOBILI_1 = sqlScripts[intTable[14]];
  }

  private static boolean isLessThan(int left, int right) {
    return left < right;
  }

  /**
   * Hashes the key, keeps the first intTable[8] = 8 bytes as a DES key, then decrypts the
   * Base64-decoded text.
   */
  private static String decryptDes(String encrypted, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(
          Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
              intTable[8]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      // Mode intTable[2] = 2 equals Cipher.DECRYPT_MODE.
      cipher.init(intTable[2], keySpec);
      return new String(
          cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      // Any failure is printed and reported to the caller as a null result.
      e.printStackTrace();
      return null;
    }
  }

  private static String decryptWithDigest(String encrypted, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(
          MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(intTable[2], keySpec);
      return new String(
          cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void initSqlScripts() {
    // intTable[15] = 15 gives indexes 0 to 14.
    sqlScripts = new String[intTable[15]];
    // The column must exist before the UPDATE in slot 2 sets QUOTA_PROPRIETA on rows where it is
    // null.
    sqlScripts[intTable[0]] = "ALTER TABLE IMMOBILI ADD COLUMN QUOTA_PROPRIETA VARCHAR(50)";
    sqlScripts[intTable[1]] = "ALTER TABLE IMMOBILI ADD COLUMN RACCOLTA VARCHAR(100)";
    sqlScripts[intTable[2]] = "UPDATE IMMOBILI SET QUOTA_PROPRIETA = 'INTERA' WHERE QUOTA_PROPRIETA IS NULL";
    sqlScripts[intTable[3]] = "UPDATE IMMOBILI SET DESCRIZIONE = UPPER(DESCRIZIONE), INDIRIZZO = UPPER(INDIRIZZO), CITTA = UPPER(CITTA)";
    sqlScripts[intTable[4]] = "ALTER TABLE MUTUI ADD COLUMN GARANTE VARCHAR(255)";
    sqlScripts[intTable[5]] = "ALTER TABLE MUTUI ADD COLUMN DATA_ESTINZIONE TIMESTAMP";
    sqlScripts[intTable[6]] = "1.1.0";
    sqlScripts[intTable[7]] = "1.1.0";
    sqlScripts[intTable[8]] = "UPDATE IMMOBILI SET QUOTA_PROPRIETA = 'INTERA' WHERE QUOTA_PROPRIETA IS NULL";
    sqlScripts[intTable[9]] = "ALTER TABLE MUTUI ADD COLUMN GARANTE VARCHAR(255)";
    sqlScripts[intTable[10]] = "UPDATE IMMOBILI SET DESCRIZIONE = UPPER(DESCRIZIONE), INDIRIZZO = UPPER(INDIRIZZO), CITTA = UPPER(CITTA)";
    sqlScripts[intTable[11]] = "1.1.0";
    sqlScripts[intTable[12]] = "ALTER TABLE IMMOBILI ADD COLUMN RACCOLTA VARCHAR(100)";
    sqlScripts[intTable[13]] = "ALTER TABLE MUTUI ADD COLUMN DATA_ESTINZIONE TIMESTAMP";
    sqlScripts[intTable[14]] = "ALTER TABLE IMMOBILI ADD COLUMN QUOTA_PROPRIETA VARCHAR(50)";
  }

  public static void install() throws SQLException {
    Connection connection = null;

    try {
      connection = DataBaseManager.getConnection();
      Statement statement = connection.createStatement();
      // Statements run in slot order, and any exception stops the remaining ones.
      statement.execute(sqlScripts[intTable[0]]);
      statement.execute(sqlScripts[intTable[1]]);
      statement.execute(sqlScripts[intTable[2]]);
      statement.execute(sqlScripts[intTable[3]]);
      statement.execute(sqlScripts[intTable[4]]);
      statement.execute(sqlScripts[intTable[5]]);
      // The success log receives the version label "1.1.0" from slot 6.
      DataBaseManager.logUpDateOK(sqlScripts[intTable[6]]);
    } catch (Exception e) {
      // The failure is logged under the same label, then rethrown so the caller still sees it.
      DataBaseManager.logUpDateKO(sqlScripts[intTable[7]]);
      throw e;
    } finally {
      if (connection != null) {
        // Closed in every case, including after a failed statement.
        connection.close();
      }
    }
  }

  // Index constants used to address the script table
  private static void initIntTable() {
    intTable = new int[16];
    intTable[0] = 0;
    // "X".length() evaluates to 1, keeping the identity mapping.
    intTable[1] = "X".length();
    intTable[2] = 2;
    intTable[3] = 3;
    intTable[4] = 4;
    intTable[5] = 5;
    intTable[6] = 6;
    intTable[7] = 7;
    intTable[8] = 8;
    intTable[9] = 9;
    intTable[10] = 10;
    intTable[11] = 11;
    intTable[12] = 12;
    intTable[13] = 13;
    intTable[14] = 14;
    intTable[15] = 15;
  }

  // Base64-decodes the text, then XORs it with the repeating key
  private static String decodeBase64Xor(String encoded, String key) {
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();
    char[] keyChars = key.toCharArray();
    // Starts at 0, like i, so it advances in step with the character position.
    int keyIndex = intTable[0];
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int i = intTable[0]; isLessThan(i, length); ++i) {
      char current = chars[i];
      // The key repeats cyclically: with a 3-character key, character 4 is XORed with keyChars[4 %
      // 3], that is keyChars[1]. An empty key makes the modulo throw ArithmeticException.
      result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
      ++keyIndex;
    }

    return String.valueOf(result);
  }
}
