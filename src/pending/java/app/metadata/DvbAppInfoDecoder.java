/*
 * Decodes a DVB application information table section into Metadata holding one AppInfoTable per
 * qualifying application. An application qualifies when it carries both an HTTP URL base and a
 * DVB-J application location. decode checks the buffer's first byte and hands the whole array to
 * parseAppInfoTable. That method reads the fixed header, skips the common descriptors, then walks
 * each application's control code and descriptor loop with a BitReader. The result is null when
 * the table id does not match or no application qualifies.
 */
package app.metadata;

import androidx.annotation.Nullable;

import bits.BitReader;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import metadata.MetadataDecoder;
import metadata.MetadataInput;

import text.TextCharsets;

@SuppressWarnings("ByteBufferBackingArray")
public final class DvbAppInfoDecoder extends MetadataDecoder {

  /**
   * Descriptor tags recognised in each application's descriptor loop; every other tag is skipped
   * by its length.
   */
  private static final int TAG_TRANSPORT_PROTOCOL_DESCRIPTOR = 0x02;
  private static final int TAG_DVB_J_APPLICATION_LOCATION_DESCRIPTOR = 0x15;

  @Nullable
  private static Metadata parseAppInfoTable(BitReader sectionData) {
    // table_id(8), section_syntax_indicator(1), reserved_future_use(1), reserved(2)
    sectionData.skipBits(12);

    // Byte count of the rest of the section after this field, from which sectionEnd marks where
    // the application loop stops.
    int sectionLength = sectionData.readBits(12);
    // End of the application loop, leaving out the last 4 bytes of the section.
    int sectionEnd = sectionData.getPosition() + sectionLength - 4;
    // table_id_extension(16), reserved(2), version_number(5), current_next_indicator(1), section_number(8), last_section_number(8), reserved_future_use(4)
    sectionData.skipBits(44);

    int commonDescriptorsLength = sectionData.readBits(12);
    // The common descriptor loop is skipped whole; only per-application descriptors are read.
    sectionData.skipBytes(commonDescriptorsLength);
    // reserved_future_use(4), application_loop_length(12)
    sectionData.skipBits(16);
    ArrayList<AppInfoTable> appInfoTables = new ArrayList<>();
    while (sectionData.getPosition() < sectionEnd) {
      // application_id(48)
      sectionData.skipBits(48);

      // Kept as the control code of the resulting AppInfoTable.
      int applicationControlCode = sectionData.readBits(8);
      // Reserved
      sectionData.skipBits(4);
      // application_descriptor_loop_length
      int applicationDescriptorsLoopLength = sectionData.readBits(12);
      int applicationDescriptorsEndPosition = sectionData.getPosition()
              + applicationDescriptorsLoopLength;
      // Both parts must be found within this application's descriptors for it to produce an entry.
      String initialUrl = null;
      String transportProtocolDescriptor = null;
      while (sectionData.getPosition() < applicationDescriptorsEndPosition) {
        // descriptor_tag(8)
        int descriptorTag = sectionData.readBits(8);
        // descriptor_length(8)
        int descriptorLength = sectionData.readBits(8);
        // Positions from getPosition are compared with byte lengths, and setPosition below
        // receives them multiplied by 8.
        int nextDescriptorStartPosition = sectionData.getPosition() + descriptorLength;
        switch (descriptorTag) {
          case TAG_TRANSPORT_PROTOCOL_DESCRIPTOR:
            // protocol_id(16)
            int protocolId = sectionData.readBits(16);

            // transport_protocol_label(8)
            sectionData.skipBits(8);
            // If the protocol id is HTTP, we get the protocol and URL.
            if (protocolId == 0x0003) {
              // A descriptor can hold several URL bases. Each one overwrites the last, so the
              // final one is used, and the URL extensions are skipped.
              while (sectionData.getPosition() < nextDescriptorStartPosition) {
                // URL_base_length(8)
                int urlBaseLength = sectionData.readBits(8);
                String urlBase = sectionData.readString(urlBaseLength, TextCharsets.DEFAULT);
                // URL_extension_count(8)
                int urlExtensionCount = sectionData.readBits(8);
                for (int i = 0; i < urlExtensionCount; i++) {
                  // URL_extension_length(8)
                  int urlExtensionLength = sectionData.readBits(8);
                  sectionData.skipBytes(urlExtensionLength);
                }
                transportProtocolDescriptor = urlBase;
              }
            }
            break;
          case TAG_DVB_J_APPLICATION_LOCATION_DESCRIPTOR:
            // The whole descriptor body is read as the application path string.
            String appPath = sectionData.readString(descriptorLength, TextCharsets.DEFAULT);
            initialUrl = appPath;
            break;
          default:
            break;
        }
        // We discard the descriptor, we don't care about any other info in it.
        sectionData.setPosition(nextDescriptorStartPosition * 8);
      }
      // We discard the app descriptor.
      sectionData.setPosition(applicationDescriptorsEndPosition * 8);
      // The entry's URL is the URL base followed directly by the application path, with nothing
      // inserted between them.
      if (transportProtocolDescriptor != null && initialUrl != null) {
        AppInfoTable appInfo = new AppInfoTable(applicationControlCode,
                transportProtocolDescriptor + initialUrl);
        appInfoTables.add(appInfo);
      }
    }
    // Returns null rather than empty Metadata when no application qualifies.
    return appInfoTables.isEmpty() ? null : new Metadata(appInfoTables);
  }

  @Override
  @Nullable
  protected Metadata decode(MetadataInput input, ByteBuffer buffer) {
    if (buffer.get() != 0x74) { // Private section
      return null;
    }
    // buffer.get advanced the buffer, but the BitReader reads the backing array from index 0 up to
    // the limit. Parsing therefore starts at table_id, which parseAppInfoTable skips.
    BitReader data = new BitReader(buffer.array(), buffer.limit());
    return parseAppInfoTable(data);
  }
}
