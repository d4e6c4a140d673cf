# DISCOVERYdb's queries for UniGene ESTs (UNIGENE$EST), on the tables the UNIGENE datasource builds
# from *.seq.all (schema/UNIGENE.xml). The entry id is the sequence number (Hs#S1728506 -> 1728506),
# unquoted; the GenBank target is its /gb= accession. The header's description is not stored: no FIELD_ANNOTATION line.
[KEYWORD]
FIELD_ACCESSION SELECT id FROM UNIGENE__DATA WHERE %id% LIKE '@keyword@'
FIELD_SEQUENCE SELECT id FROM UNIGENE__DATA WHERE %SEQUENCE_N% LIKE '@keyword@'
[CORE]
FIELD_SEQUENCE SELECT SEQUENCE_N FROM UNIGENE__DATA WHERE id=@FIELD_ACCESSION@
FIELD_SEQUENCE_LENGTH SELECT length FROM UNIGENE__DATA WHERE id=@FIELD_ACCESSION@
[LINKAGE_TO]
LINK_GENBANK$ SELECT TRIM(FKDest__value_gb) FROM UNIGENE__DATA__LINKAGES$GENBANK WHERE FKSrc__value=@FIELD_ACCESSION@
