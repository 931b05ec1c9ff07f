# Writes the small test form form.pdf: python3 mkform.py OUT.pdf
# One page, PDF 1.4 with a classic xref: text NAME, check box AGREE (on-state /Yes),
# combo COLOR, and the page-number field @pagenum@.
import sys
def stream(d, body): return b"<< %s /Length %d >>\nstream\n" % (d, len(body)) + body + b"\nendstream"
O = {
 1: b"<< /Type /Catalog /Pages 2 0 R /AcroForm 5 0 R >>",
 2: b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
 3: b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
    b" /Resources << /Font << /Helv 6 0 R >> >> /Annots [7 0 R 8 0 R 9 0 R 10 0 R] >>",
 4: stream(b"", b"BT /Helv 12 Tf 72 720 Td (Name:) Tj ET"),
 5: b"<< /Fields [7 0 R 8 0 R 9 0 R 10 0 R] /DR << /Font << /Helv 6 0 R >> >> /DA (/Helv 0 Tf 0 g) >>",
 6: b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
 7: b"<< /Type /Annot /Subtype /Widget /FT /Tx /T (NAME) /TU (Customer name) /Rect [120 710 400 730]"
    b" /P 3 0 R /F 4 /DA (/Helv 12 Tf 0 g) >>",
 8: b"<< /Type /Annot /Subtype /Widget /FT /Btn /T (AGREE) /Rect [120 680 134 694] /P 3 0 R /F 4"
    b" /V /Off /AS /Off /MK << /CA (4) >> /DA (/ZaDb 0 Tf 0 g) /AP << /N << /Yes 11 0 R /Off 12 0 R >> >> >>",
 9: b"<< /Type /Annot /Subtype /Widget /FT /Ch /Ff 131072 /T (COLOR) /Opt [(Red) (Green) (Blue)]"
    b" /Rect [120 640 300 660] /P 3 0 R /F 4 /DA (/Helv 10 Tf 0 g) >>",
 10: b"<< /Type /Annot /Subtype /Widget /FT /Tx /T (@pagenum@) /Rect [500 30 560 50] /P 3 0 R /F 4"
     b" /DA (/Helv 10 Tf 0 g) >>",
 11: stream(b"/Type /XObject /Subtype /Form /BBox [0 0 14 14]", b"0 0 1 rg 2 2 10 10 re f"),
 12: stream(b"/Type /XObject /Subtype /Form /BBox [0 0 14 14]", b""),
 13: b"<< /Title (sample form) >>",
}
buf = bytearray(b"%PDF-1.4\r\n%\xe2\xe3\xcf\xd3\r\n"); off = {}
for n in sorted(O):
    off[n] = len(buf); buf += b"%d 0 obj\r\n" % n + O[n] + b"\r\nendobj\r\n"
x = len(buf); buf += b"xref\r\n0 %d\r\n0000000000 65535 f\r\n" % (len(O) + 1)
for n in sorted(O): buf += b"%010d 00000 n\r\n" % off[n]
buf += b"trailer\r\n<< /Size %d /Root 1 0 R /Info 13 0 R >>\r\nstartxref\r\n%d\r\n%%%%EOF\r\n" % (len(O) + 1, x)
open(sys.argv[1], "wb").write(bytes(buf))
